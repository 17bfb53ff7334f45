/*
 * When the user confirms AddMediaTipDialog, it calls
 * HostVerifyBeforeActivity.checkPermissionsAndEnter for the stored activity, so the permission
 * check and the next step run in that activity's static helper.
 */
package app.callback;

import com.galnovo.main.activity.HostVerifyBeforeActivity;
import com.galnovo.main.guide.AddMediaTipDialog;

public final class HostVerifyAddMediaListener implements AddMediaTipDialog.OnClickSureListener {

    public final HostVerifyBeforeActivity activity;

    public HostVerifyAddMediaListener(HostVerifyBeforeActivity hostVerifyBeforeActivity) {
        this.activity = hostVerifyBeforeActivity;
    }

    @Override
    public final void clickSure() {
        HostVerifyBeforeActivity.checkPermissionsAndEnter(this.activity);
    }
}
