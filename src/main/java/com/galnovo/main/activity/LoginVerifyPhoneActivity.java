/*
 * Second step of phone login or host verification. main reads the phone number, country code,
 * prefix, remaining countdown, reset flag and verifyType from the intent. Once VerifyCodeView
 * reports a complete code, it posts Login.VerifyCode with the stored uid and token when verifyType
 * is 1 or 2, and Login.userLogin with phone, code and channel otherwise. The resend button
 * requests a new code through FeedApi.getLoginCode. A Handler runs the resend countdown, and
 * pressing back posts the remaining seconds and reset flag as a CountdownEvent. The screen
 * finishes on AuthGuideEvent or NewGuideFinishedEvent.
 */
package com.galnovo.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.event.AuthGuideEvent;
import com.galnovo.common.event.CountdownEvent;
import com.galnovo.common.event.NewGuideFinishedEvent;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.custom.VerifyCodeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.FeedApi;
import app.AppUtil;
import app.WordUtil;
import app.config.CommonAppConfig;
import app.callback.HostCodeCallback;
import app.callback.LoginVerifyPhoneCallback;
import app.callback.LoginVerifyPhoneCallback2;
import app.callback.VerifyConfigListener;
import app.listener.ViewCallback;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.XmlRes;
import channel.ChannelUtils;
import player.CountdownTextUtil;

public class LoginVerifyPhoneActivity extends AbsActivity {

    public VerifyCodeView verifyCodeView;
    public String phoneNumber;
    public TextView tipText;
    public TextView getCodeButton;
    public Handler countdownHandler;
    /**
     * Seconds left before a resend is allowed; the value 60 means "not counting", so main decides
     * whether to start or resume the countdown from it.
     */
    public int countdownSeconds = 60;
    public String verifyToken;
    /**
     * Passed to MainActivity.startMainActivity when the new-user guide finishes.
     */
    public boolean newGuide;
    public String countryCode = "";
    public Dialog loadingDialog;
    /**
     * Becomes true when a countdown runs out; with the count at 60 it leaves the resend button
     * enabled instead of starting a new countdown.
     */
    public boolean isReset = false;
    /**
     * Taken from the "isVideo" extra; 1 or 2 changes the title and sends the code to host
     * verification instead of login.
     */
    public int verifyType;
    public String phonePrefix = "+91";
    public String launchExtra;

    //远程配置firebase
    public FirebaseRemoteConfig remoteConfig;
    public static final int ZERO = 0;

    /**
     * Static so that request callbacks holding the activity can hide the dialog; the reference is
     * kept for reuse.
     */
    public static void dismissLoadingDialog(LoginVerifyPhoneActivity activity) {
        Dialog loadingDialog = activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.activity_login_verify_phone;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        final String againText = WordUtil.getString(StringRes.verify_phone_get_again);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phone_num");
        countryCode = intent.getStringExtra("countryCode");
        phonePrefix = intent.getStringExtra("mPhonePrefix");
        // Defaults to 60 when the extra is absent, which starts a fresh countdown below.
        countdownSeconds = intent.getIntExtra("countdown", 60);
        isReset = intent.getBooleanExtra("isReseted", false);
        verifyType = intent.getIntExtra("isVideo", 0);
        if (verifyType == 1 || verifyType == 2) {
            setTitle(getResources().getString(StringRes.host_title));
        }

        getCodeButton = findViewById(IdRes.tv_get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request only goes out when AppUtil.isFastClick() returns true.
                if (AppUtil.isFastClick()) {
                    if (loadingDialog == null) {
                        // The loading dialog is created on first use and shared with the
                        // code-submit path.
                        loadingDialog = DialogUitl.createLoadingDialog(LoginVerifyPhoneActivity.this);
                    }
                    loadingDialog.show();
                    FeedApi.getLoginCode(phoneNumber, countryCode, new LoginVerifyPhoneCallback2(LoginVerifyPhoneActivity.this));
                    report.EventReporter.report(new stats.ActionEvent("", phoneNumber, countryCode, true));
                }
            }
        });
        tipText = findViewById(IdRes.tv_tip);
        // Puts the number on its own line with its prefix, e.g. "\n+91 9876543210", which is then
        // formatted into the tip string.
        String phoneNumberNew = "\n" + phonePrefix + " " + phoneNumber;
        tipText.setText(getString(StringRes.enter_sms_phone_tip, phoneNumberNew));

        verifyCodeView = findViewById(IdRes.verify_code_view);
        verifyCodeView.showSoftInput();
        verifyCodeView.setOnInputListener(new VerifyCodeView.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onSuccess(String code) {
                if (loadingDialog == null) {
                    loadingDialog = DialogUitl.createLoadingDialog(LoginVerifyPhoneActivity.this);
                }
                loadingDialog.show();
                // Host verification identifies the user by stored uid and token, not by the phone
                // number.
                if ((verifyType == 1) || (verifyType == 2)) {
                    HttpClient.getInstance().post("Login.VerifyCode", "verifyHostCode")
                            .params("uid", CommonAppConfig.getInstance().getUid())
                            .params("token", CommonAppConfig.getInstance().getToken())
                            .params("code", code)
                            .execute(new HostCodeCallback(LoginVerifyPhoneActivity.this));
                } else {
                    String channel = ChannelUtils.getChannel(LoginVerifyPhoneActivity.this.getApplicationContext(), "google");
                    // Phone login sends the number, code, country code and marketing channel, with
                    // source 1 and a fixed package name.
                    HttpClient.getInstance().post("Login.userLogin", "setLoginInfo")
                            .params("user_login", phoneNumber)
                            .params("code", code)
                            .params("country_code", countryCode)
                            .params("marketing_channel", channel)
                            .params("source", 1)
                            .params("package", "sample_android")
                            .execute(new LoginVerifyPhoneCallback(LoginVerifyPhoneActivity.this));
                }
            }
        });
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    getCodeButton.setEnabled(false);
                    CountdownTextUtil.setCountdown(new StringBuilder().append(againText).append("("), countdownSeconds,  "" , getCodeButton);
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    getCodeButton.setText(againText);
                    countdownSeconds = 60;
                    getCodeButton.setEnabled(true);
                    isReset = true;
                }
            }
        };
        // At 60 with isReset the button is just enabled; at 60 without it a new countdown starts
        // and shows 59 straight away. Any other value resumes: for example, 45 from the intent
        // shows 44 at once and ends about 44 seconds later.
        if (countdownSeconds == 60) {
            if (isReset) {
                getCodeButton.setEnabled(true);
            } else {
                if (getCodeButton != null) {
                    getCodeButton.setEnabled(false);
                }
                if (countdownHandler != null) {
                    countdownHandler.sendEmptyMessage(0);
                }
            }
        } else {
            countdownHandler.sendEmptyMessage(0);
        }

        //初始化远程配置
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        final FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(XmlRes.remote_config_defaults);
        // VerifyConfigListener handles the result of fetching and activating the remote config.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, VerifyConfigListener.INSTANCE);

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new ViewCallback(this));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthGuideEvent(AuthGuideEvent e) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed() finishes the screen, so subscribers get the
        // remaining seconds and reset flag.
        EventBus.getDefault().post(new CountdownEvent(countdownSeconds, isReset));
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks stops the handler from touching the button after the activity is
        // destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        EventBus.getDefault().unregister(this);
        FeedApi.cancel("getLoginCode");
        FeedApi.cancel("setLoginInfo");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewGuideEvent(NewGuideFinishedEvent e) {
        report.EventReporter.report(new stats.PageStatEvent("", 23));
        // Opens the main screen with newGuide as its flag and closes this step.
        MainActivity.startMainActivity(mContext, newGuide);
        finish();
    }
}
