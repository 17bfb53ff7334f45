/*
 * Handles the reply to a verification code request on the phone login screen. While the activity
 * is not finishing, both outcomes dismiss the loading dialog. An error shows a fixed retry
 * message. A reply toasts the server message, and for accepted codes it disables the get-code
 * button and starts the countdown by sending message 0 to the activity's handler.
 */
package app.callback;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.JsonBean;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;

import app.ToastUtil;
import res.StringRes;

public class LoginVerifyPhoneCallback2 extends HttpCallback {
   public final LoginVerifyPhoneActivity activity;

   public LoginVerifyPhoneCallback2(LoginVerifyPhoneActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(Response<JsonBean> response) {
      super.onError(response);
      if (!this.activity.isFinishing()) {
         LoginVerifyPhoneActivity.dismissLoadingDialog(this.activity);
         ToastUtil.show(this.activity.getString(StringRes.get_sms_eror_try_again));
      }
   }

   @Override
   public void onSuccess(int code, String msg, String[] info) {
      if (!this.activity.isFinishing()) {
         LoginVerifyPhoneActivity.dismissLoadingDialog(this.activity);
         ToastUtil.show(msg);
         // && binds tighter than ||, so code 0 alone qualifies, while 1002 qualifies only with a
         // non-empty message containing "123456"; any other code leaves the button enabled.
         if (code == 0 || code == 1002 && !TextUtils.isEmpty(msg) && msg.contains("123456")) {
            LoginVerifyPhoneActivity activity = this.activity;
            TextView getCodeView = activity.getCodeButton;
            if (getCodeView != null) {
               // A null button or handler skips only its own step; the other still runs.
               getCodeView.setEnabled(false);
            }
            Handler countdownHandler = activity.countdownHandler;
            if (countdownHandler != null) {
               countdownHandler.sendEmptyMessage(0);
            }
         }
      }

   }
}
