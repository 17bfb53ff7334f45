/*
 * Deprecated phone-and-code login form. phoneLoginClick dispatches on the clicked view's id: login
 * checks the phone is non-empty and valid, that a code was requested and that a code was entered;
 * get-code checks the phone, creates the code callback once and marks the code as sent; the tip
 * and service buttons open agreement pages in a WebView. countdownHandler drives a resend
 * countdown on the get-code button, and onDestroy stops it and cancels tagged requests.
 */
package com.galnovo.main.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.event.NewGuideFinishedEvent;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.webview.WebViewActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.FeedApi;
import app.PhoneUtil;
import app.ToastUtil;
import app.WordUtil;
import app.callback.LoginPhoneCodeCallback;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import channel.ChannelUtils;
import player.CountdownTextUtil;
import player.TextUtil;

/**
 * 已弃用
 */

@Deprecated
public class LoginPhoneActivity extends AbsActivity {

    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;
    public Handler countdownHandler;
    /**
     * Seconds left on the resend countdown; it resets to 60 when the countdown ends.
     */
    public int countdownSeconds = 60;
    /**
     * Set by the get-code branch; the login branch refuses to continue while it is false.
     */
    public boolean codeSent;
    public HttpCallback getCodeCallback;
    public String getCodeAgainText;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_login_phone;
    }

    @Override
    public void main() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        getCodeAgainText = WordUtil.getString(StringRes.login_get_code_again);
        phoneEdit = findViewById(IdRes.edit_phone);
        codeEdit = findViewById(IdRes.edit_code);
        getCodeButton = findViewById(IdRes.btn_get_code);
        TextView tipTv = findViewById(IdRes.btn_tip);
        // Each message takes one second off the count: above zero it shows the remaining time and
        // posts the next tick 1000 ms later; at zero it restores the button text, resets to 60 and
        // re-enables it. For example, 2 becomes 1 and schedules one more tick, then 1 becomes 0
        // and the button is restored.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    CountdownTextUtil.setCountdown(new StringBuilder(), countdownSeconds,  "" , getCodeButton);
                    // onDestroy sets the handler to null, and this check stops ticks from being
                    // rescheduled after that.
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    getCodeButton.setText(getCodeAgainText);
                    countdownSeconds = 60;
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                    }
                }
            }
        };
    }


    public void phoneLoginClick(View v) {
        int i = v.getId();
        // Checks run in order and return at the first failure, putting the error on the field that
        // caused it and focusing it.
        if (i == IdRes.btn_login) {
            String phone = TextUtil.getText(phoneEdit);

            if (TextUtils.isEmpty(phone)) {
                phoneEdit.setError(WordUtil.getString(StringRes.login_input_phone));
                phoneEdit.requestFocus();
                return;
            }
            if (!PhoneUtil.isValid(phone)) {
                phoneEdit.setError(WordUtil.getString(StringRes.login_phone_error));
                phoneEdit.requestFocus();
                return;
            }
            if (!codeSent) {
                ToastUtil.show(StringRes.login_get_code_please);
                return;
            }
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                codeEdit.setError(WordUtil.getString(StringRes.login_input_code));
                codeEdit.requestFocus();
                return;
            }
            ChannelUtils.getChannel(this.getApplicationContext(), "google");

        } else if (i == IdRes.btn_get_code) {
            String phone = TextUtil.getText(phoneEdit);
            if (TextUtils.isEmpty(phone)) {
                phoneEdit.setError(WordUtil.getString(StringRes.login_input_phone));
                phoneEdit.requestFocus();
                return;
            } else if (!PhoneUtil.isValid(phone)) {
                phoneEdit.setError(WordUtil.getString(StringRes.login_phone_error));
                phoneEdit.requestFocus();
                return;
            }
            codeEdit.requestFocus();
            // Created on the first request and reused after that.
            if (getCodeCallback == null) {
                getCodeCallback = new LoginPhoneCodeCallback(this);
            }
            codeSent = true;
        } else if (i == IdRes.btn_tip) {
            WebViewActivity.forward(mContext, "https://h5.sample.example/agreement/agreement1.html", false);
        } else if (i == IdRes.btn_service) {
            WebViewActivity.forward(mContext, "https://h5.sample.example/agreement/server1.html", false);
        }
    }

    @Override
    public void onDestroy() {
        if (countdownHandler != null) {
            // Pending ticks are removed before the handler is dropped, so no tick runs after
            // destruction.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        countdownHandler = null;
        FeedApi.cancel("getLoginCode");
        FeedApi.cancel("setLoginInfo");
        FeedApi.cancel("getBaseInfoLoginPhoneActivity");
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewGuideEvent(NewGuideFinishedEvent e) {
        // Reports event 23, then opens the main screen with false as the new-user flag.
        report.EventReporter.report(new stats.PageStatEvent("", 23));
        MainActivity.startMainActivity(mContext, false);
        finish();
    }

}
