/*
 * Shows the login screen: a looping raw video drawn on a SurfaceView behind an auto-scrolling
 * pager, with Facebook, Google, phone and agreement buttons that each get a
 * LoginOptionClickListener carrying its own option number. Facebook results return through
 * callbackManager, and Google results through onActivityResult with request code 10002; both are
 * sent to FeedApi.loginByThird. The static onLoginResult then stores the uid and token, logs
 * registration or login analytics and requests base info. The screen finishes on
 * LoginSuccessEvent, or on NewGuideFinishedEvent after starting MainActivity with the isNewUser
 * flag that onLoginResult set. main registers with EventBus, and onDestroy unregisters, cancels
 * tagged requests and releases the player.
 */
package com.galnovo.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.galnovo.common.CommonAppContext;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.custom.ultraviewpager.UltraViewPager;
import com.galnovo.common.event.LoginSuccessEvent;
import com.galnovo.common.event.NewGuideFinishedEvent;
import com.galnovo.common.http.CommonHttpUtil;

import api.FeedApi;
import app.AppPreferences;
import app.ToastUtil;
import app.config.CommonAppConfig;
import app.purchase.SessionHelper;
import app.callback.AudioPreparedListener;
import app.callback.FacebookLoginCallback;
import app.callback.GoogleLoginCallback;
import app.callback.LoginOptionClickListener;
import app.callback.LoginResultHandler;
import app.callback.LoginSuccessCallback2;
import app.init.DeferredTask;
import app.listener.ViewCallback;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.RawRes;
import app.res2.StringRes;
import app.res2.XmlRes;
import channel.ChannelUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * 新登录界面
 */
public class LoginActivityV2 extends AbsActivity implements SurfaceHolder.Callback {

    /**
     * Created and prepared in main; onPause and onResume use it without a null check, so it must
     * exist before they run.
     */
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    /**
     * Set in onLoginResult from the "isreg" field (1 means new) and passed on to
     * MainActivity.startMainActivity in onNewGuideEvent.
     */
    public boolean isNewUser;
    /**
     * Sent to FeedApi.updateAccountId after a successful login.
     */
    public String accountId;
    public String launchExtra;
    /**
     * onActivityResult forwards every result here, which is how the Facebook callback registered
     * in main gets called.
     */
    public CallbackManager callbackManager;
    /**
     * This class only dismisses the dialog: dismissLoadingDialog keeps the reference, while
     * onDestroy also clears it.
     */
    public Dialog loadingDialog;
    public static final int ZERO = 0;
    //远程配置firebase
    public FirebaseRemoteConfig remoteConfig;
    public GoogleSignInClient googleSignInClient;

    @Override
    public void main() {
        // Paired with the unregister call in onDestroy; the two @Subscribe handlers only fire
        // while registered.
        EventBus.getDefault().register(this);
        // Marks the user as logged out until onLoginResult stores new credentials.
        CommonAppConfig.getInstance().loggedIn = false;
        stats.BaseStatEvent pageEvent = new stats.PageOpenEvent("", null);
        pageEvent.biz_action = "";
        report.EventReporter.report(pageEvent);

        SurfaceView surfaceView = findViewById(IdRes.surface_view);
        surfaceHolder = surfaceView.getHolder();
        // With this callback, surfaceCreated can attach the player's output once the surface
        // exists.
        surfaceHolder.addCallback(this);
        surfaceHolder.setKeepScreenOn(true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
        try {
            // A raw resource is a segment of a larger file, so the offset and length must be
            // passed along with the descriptor for the player to read only that segment.
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(RawRes.login);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.setLooping(true);
            // prepare() blocks until the player is ready; if it throws, the stack trace is printed
            // and main carries on building the rest of the screen.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        UltraViewPager ultraViewPager = findViewById(IdRes.login_activity_v2_viewPager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.setInfiniteLoop(true);
        // Pages advance every 2500 ms; the DeferredTask runs 150 ms later on the pager's own
        // queue.
        ultraViewPager.setAutoScroll(2500);
        ultraViewPager.postDelayed(new DeferredTask(ultraViewPager), 150);
        callbackManager = CallbackManager.Factory.create();

        LinearLayout assistantFacebook = findViewById(IdRes.login_activity_v2_facebook_login_button);//FaceBook登陆

        // The option number tells the shared listener class which button was pressed: 3 Facebook,
        // 4 Google, 0 phone, 1 agreement, 2 service.
        assistantFacebook.setOnClickListener(new LoginOptionClickListener(this, 3));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookResultCallback(this));

        findViewById(IdRes.ll_login_google).setOnClickListener(new LoginOptionClickListener(this, 4));
        findViewById(IdRes.login_activity_v2_phone_login_button).setOnClickListener(new LoginOptionClickListener(this, 0));//电话登陆
        findViewById(IdRes.btn_tip).setOnClickListener(new LoginOptionClickListener(this, 1));//协议
        findViewById(IdRes.btn_service).setOnClickListener(new LoginOptionClickListener(this, 2));//服务

        //初始化远程配置
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Cached config values are reused for up to 3600 seconds (one hour) before a new fetch is
        // made.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        final FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults apply until fetched values are activated.
        remoteConfig.setDefaultsAsync(XmlRes.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, LoginResultHandler.loginInstance);

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new ViewCallback(this));
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.login_activity_v2;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        CommonHttpUtil.cancel("getQQLoginUnionID");
        FeedApi.cancel("loginByThird");
        FeedApi.cancel("getBaseInfoLoginActivityV2");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // stop() only runs while playing; release() follows in every case where the player
                // exists.
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the background video; onResume restarts it when it is not already playing.
        mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The video can only be drawn once the surface exists, so the display is attached here
        // rather than in main.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook sees the result first, whatever the request code.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Results for request code 10002 are read as a Google sign-in intent.
        if (requestCode == 10002) {
            Logger signInLogger = new Logger("GoogleSignInCommon", new String[0]);
            GoogleSignInResult signInAccount;
            // Rebuilds the sign-in result from the extras: no data gives an internal error, an
            // account gives success, and otherwise the carried status is used, defaulting to an
            // internal error.
            if (data == null) {
                signInAccount = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount inAccount = (GoogleSignInAccount) data.getParcelableExtra(
                        "googleSignInAccount");
                if (inAccount != null) {
                    signInAccount = new GoogleSignInResult(inAccount, Status.RESULT_SUCCESS);
                } else {
                    if (status == null) {
                        status = Status.RESULT_INTERNAL_ERROR;
                    }
                    signInAccount = new GoogleSignInResult(null, status);
                }
            }
            // 在此调用登录方法
            GoogleSignInAccount account = signInAccount.getSignInAccount();
            Task<GoogleSignInAccount> task;
            // Wrapping the result in a Task means getResult below either returns the account or
            // throws an ApiException built from the failure status.
            if (signInAccount.getStatus().isSuccess() && account != null) {
                task = Tasks.forResult(account);
            } else {
                task = Tasks.forException(ApiExceptionUtil.fromStatus(signInAccount.getStatus()));
            }
            try {
                account = task.getResult(ApiException.class);
                // Login type 6 passes the Google id and ID token with an empty third argument;
                // GoogleLoginCallback handles the reply.
                FeedApi.loginByThird(account.getId(), account.getIdToken(), "", 6, ChannelUtils.getChannel(this.getApplicationContext(), "google"), new GoogleLoginCallback(this));
            } catch (ApiException e) {
                // Failure path: hide the loading dialog, show the failure toast and report a
                // Google event with 0.
                dismissLoadingDialog();
                ToastUtil.show(getString(StringRes.login_failed_tip));
                report.EventReporter.report(new stats.PageStatEvent("", "Google", 0));
                int statusCode = e.getStatusCode();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    public interface Listener{}
    /**
     * Sends the three given values with login type 4 and handles the reply through
     * FacebookLoginCallback.
     */
    public static void requestThirdLogin(LoginActivityV2 activity, String qqOpenId, String qqToken, String qqUnionId) {
        FeedApi.loginByThird(qqOpenId, qqToken, qqUnionId,
                4, ChannelUtils.getChannel(activity.getApplicationContext(), "google"), new FacebookLoginCallback(activity));
    }

    /**
     * Success needs code 0 and at least one info entry; info[0] is JSON with "id", "token",
     * "isreg" and "usersig". For example, with "isreg" 1 it logs af_complete_registration and
     * SIGN_UP and reports "1", while any other value logs af_login and LOGIN and reports "0".
     * Otherwise it reports a failure, hides the dialog and toasts msg.
     */
    public static void onLoginResult(LoginActivityV2 activity, int code, String msg, String[] info, String plat) {

        if (code == 0 && info != null && info.length > 0) {

            JSONObject obj = JSON.parseObject(info[0]);
            String uid = obj.getString("id");
            String token = obj.getString("token");
            activity.isNewUser = (obj.getIntValue("isreg") == 1);
            Bundle creationExtraInfoBundle = util.BundleFactory.create(FirebaseAnalytics.Param.METHOD, plat);

            final CommonAppConfig appConfig = CommonAppConfig.getInstance();
            // Credentials are stored first; SessionHelper.init and the base-info request come
            // after it.
            appConfig.setLoginInfo(uid, token, true);

            SessionHelper.init(activity);

            stats.AnalyticsEvent loginEvent;
            if (activity.isNewUser) {
                Map<String, Object> props = new HashMap<>();
                props.put("af_registration_method", plat);//af_registration_method 注册方式
                AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_complete_registration", props);
                FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SIGN_UP, creationExtraInfoBundle);
                loginEvent = new stats.AnalyticsEvent("", plat, "1", 2);
            } else {
                AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_login", null);//完成登录
                FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.LOGIN, creationExtraInfoBundle);
                loginEvent = new stats.AnalyticsEvent("", plat, "0", 2);
            }
            report.EventReporter.report(loginEvent);
            final String usersig = obj.getString("usersig");
            // Saves the "usersig" value under the "txImUserSign" preference key.
            prefs.PreferenceWriter.putString(AppPreferences.getInstance().storage, "txImUserSign", usersig);
            FeedApi.updateAccountId(activity.accountId);
            // Login completes in LoginSuccessCallback2 once base info returns.
            FeedApi.getBaseInfo(new LoginSuccessCallback2(activity), "LoginActivityV2");
        } else {
            report.EventReporter.report(new stats.PageStatEvent("", plat, 0));
            activity.dismissLoadingDialog();
            ToastUtil.show(msg);
        }
    }

    /**
     * Starts from the application context, which requires NEW_TASK; CLEAR_TASK removes existing
     * activities so the login screen is left alone on the stack.
     */
    public static void launch() {
        Intent intent = new Intent(CommonAppContext.instance, LoginActivityV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonAppContext.instance.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        finish();
    }

    /**
     * Hides the dialog but keeps the reference so it can be shown again.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewGuideEvent(NewGuideFinishedEvent e) {
        report.EventReporter.report(new stats.PageStatEvent("", 23));
        MainActivity.startMainActivity(mContext, isNewUser);
        finish();
    }

}
