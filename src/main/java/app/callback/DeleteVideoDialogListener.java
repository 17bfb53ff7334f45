/*
 * Confirm handler for a dialog on the wall video chooser. It passes the bound video's id to the
 * activity's confirmVideo; the dialog and content arguments are not read.
 */
package app.callback;

import android.app.Dialog;

import com.galnovo.common.bean.VideoBean;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.MyWallChooseVideoActivity;

public class DeleteVideoDialogListener implements DialogUitl.SimpleCallback {
    public final MyWallChooseVideoActivity activity;
    public final VideoBean bean;

    public DeleteVideoDialogListener(MyWallChooseVideoActivity activity, VideoBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirmClick(Dialog dialog, String content) {
        activity.confirmVideo(bean.getId());
    }
}
