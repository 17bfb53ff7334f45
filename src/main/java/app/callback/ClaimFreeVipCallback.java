/*
 * Handles an HTTP reply for MainActivity: on response code 0 it shows ClaimVipSuccessDialog
 * through the activity's fragment manager, and on any other code it shows nothing.
 */
package app.callback;

import app.dialog2.ClaimVipSuccessDialog;

import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MainActivity;

public class ClaimFreeVipCallback extends NoArrayDataHttpCallback {

    public final MainActivity activity;

    public ClaimFreeVipCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String data) {
        // A finishing activity gets no dialog attached to it.
        if (activity.isFinishing()) return;
        if (code == 0) {
            new ClaimVipSuccessDialog().show(activity.getSupportFragmentManager(), "ClaimFreeVipSuccessDialog");
        }
    }
}
