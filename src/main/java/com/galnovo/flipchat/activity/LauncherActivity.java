/*
 * A launcher screen that waits for two independent startup checks: a remote config fetch and a
 * validation of the cached user session. Each check sets its own volatile flag and then calls
 * performTransition, which navigates only once both flags are true, so whichever check finishes
 * second opens the login screen (screen 0) or the main screen (screen 1). onResume starts any
 * unfinished check. While the activity is resumed, a network callback re-runs the checks through
 * loadHandler when connectivity returns. Network failures map to a network-lost dialog, a retry
 * dialog, or an immediate new request. onCreate routes notification extras when the app was
 * already launched in this process, and closes duplicate launcher instances.
 */
package com.galnovo.flipchat.activity;

import strings.StringBuilders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.CommonAppContext;
import com.galnovo.common.bean.ConfigBean;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.event.BackStageFireBaseEvent;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.flipchat.R;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.MainActivity;

import analytics.Analytics;
import api.FeedApi;
import callback.ActivityListener;
import callback.PermissionCallback;
import channel.ChannelUtils;
import app.config.CommonAppConfig;
import stats.ActionEvent;
import stats.ReportEvent;
import app.listener.ViewCallback;
import app.dialog2.NetworkLostDialog;
import app.dialog2.RetryNetworkDialog;
import app.AppPreferences;
import report.EventReporter;
import retry.LauncherRetryCallback;
import app.purchase.SessionHelper;
import status.AppStatus;
import app.util.SharedPrefsUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/LauncherActivity")
public class LauncherActivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;

    /**
     * The only message loadHandler acts on; it re-runs whichever startup check has not yet
     * completed.
     */
    private static final int MSG_INIT = 0;

    /**
     * Dialog instances are kept for reuse; networkDialog is set back to null when dismissed, so
     * the next show creates a new one.
     */
    public NetworkLostDialog networkDialog;
    public RetryNetworkDialog retryNetworkDialog;
    // 0: login screen, 1: main screen
    public int screen;
    public Context launcherContext;
    /**
     * configLoaded and authChecked both gate performTransition; isLoadingConfig stops a second
     * config request while one is in flight. All three are volatile so a read on any thread sees
     * the latest write.
     */
    public volatile boolean configLoaded;
    public volatile boolean authChecked;
    public volatile boolean isLoadingConfig;
    /**
     * Set when a show is requested; while the flag is true, a further request for an already
     * existing dialog does nothing.
     */
    public boolean isShownNetworkDialog;
    public boolean isShownRetryDialog;

    /**
     * Added to CommonAppContext.instance.lifecycleListeners in onResume and removed in onPause, so
     * it reacts only while the screen is resumed.
     */
    public final ActivityListener networkCallback = new ActivityListener() {
        @Override
        public void onAvailable(Network network) {
            dismissNetworkLostDialog();
            // A pending MSG_INIT is removed before a new one is sent, so at most one is queued
            // after repeated network-available events.
            loadHandler.removeMessages(MSG_INIT);
            loadHandler.obtainMessage(MSG_INIT).sendToTarget();
        }

        @Override
        public void onLost(Network network) {
            if (!isFinishing()) {
                showNetworkLostDialog(LauncherActivity.this);
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        }
    };

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread for
     * Android activities.
     */
    public final Handler loadHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INIT) {
                // Both steps are re-run only if unfinished; requestConfig also returns early on
                // its own if a request is already running.
                if (!configLoaded) {
                    requestConfig();
                }
                if (!authChecked) {
                    checkUserSession();
                }
            }
        }
    };

    /**
     * Synchronized on the activity, which is the same monitor used by the synchronized
     * dismissNetworkLostDialog and requestConfig. If no dialog exists, it creates one with a
     * ViewCallback and shows it. If a dialog exists and the flag is false, it unhides the dialog
     * when it is added but hidden, or shows it again when it is no longer added. If the flag is
     * already true, nothing happens.
     */
    public static void showNetworkLostDialog(LauncherActivity activity) {
        synchronized (activity) {
            if (activity.networkDialog == null) {
                activity.isShownNetworkDialog = true;
                activity.networkDialog = new NetworkLostDialog();
                activity.networkDialog.listener = new ViewCallback(activity);
                activity.networkDialog.show(activity.getSupportFragmentManager(), "networkLostDialog");
            } else if (!activity.isShownNetworkDialog) {
                activity.isShownNetworkDialog = true;
                if (activity.networkDialog.isAdded()) {
                    if (activity.networkDialog.isHidden()) {
                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        ft.show(activity.networkDialog);
                        ft.commit();
                    }
                } else {
                    activity.networkDialog.show(activity.getSupportFragmentManager(), "networkLostDialog");
                }
            }
        }
    }

    /**
     * Does nothing while the activity is finishing; otherwise it dismisses the dialog and clears
     * the reference.
     */
    public final synchronized void dismissNetworkLostDialog() {
        if (!isFinishing()) {
            if (networkDialog != null) {
                networkDialog.dismiss();
                networkDialog = null;
            }
        }
    }

    public final synchronized void requestConfig() {
        // Returns early while a request is in flight or once config is stored; isLoadingConfig is
        // cleared in onFinish, whatever the outcome.
        if (isLoadingConfig) {
            return;
        }
        if (configLoaded) {
            return;
        }
        isLoadingConfig = true;
        String channel = ChannelUtils.getChannel(CommonAppContext.instance, "google");
        // The same "getConfig" string is passed to CommonHttpUtil.cancel in onDestroy.
        HttpClient.getInstance().get("Home.getConfig", "getConfig")
                .params("channel", channel)
                .params("packageName", CommonAppContext.instance.getPackageName())
                .execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info entry is used; any other response leaves
                // configLoaded false, so the next onResume or MSG_INIT requests the config again.
                if (code == 0 && info != null && info.length > 0) {
                    try {
                        if (!isFinishing()) {
                            // info[0] is used three ways: mapped into ConfigBean, read for the two
                            // level-list strings, and saved raw under "config" in preferences.
                            JSONObject obj = JSON.parseObject(info[0]);
                            ConfigBean bean = JSON.toJavaObject(obj, ConfigBean.class);
                            CommonAppConfig appConfig = CommonAppConfig.getInstance();
                            appConfig.configBean = bean;
                            appConfig.setLevelList(obj.getString("levellist"));
                            appConfig.setLevelAnchorList(obj.getString("levelanchorlist"));
                            SharedPreferences.Editor editor = AppPreferences.getInstance().preferences.edit();
                            editor.putString("config", info[0]);
                            editor.apply();
                            // Set only after every value is stored. A parse exception is caught
                            // and printed, leaving the flag false so the fetch is retried later.
                            configLoaded = true;
                            performTransition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String url, Throwable throwable) {
                super.onError(url, throwable);
                // Unknown host or service errors and JSON errors show the network-lost dialog; a
                // timeout shows the retry dialog; any other SocketException posts a new request.
                // Other throwables are ignored.
                if (throwable instanceof UnknownHostException || throwable instanceof UnknownServiceException
                        || throwable instanceof JSONException) {
                    if (!isFinishing()) {
                        LauncherActivity.showNetworkLostDialog(LauncherActivity.this);
                    }
                } else if (throwable instanceof SocketTimeoutException) {
                    LauncherActivity.showRetryDialog(LauncherActivity.this);
                } else if (throwable instanceof SocketException) {
                    // The posted requestConfig sends a request only if isLoadingConfig has been
                    // cleared by the time it runs.
                    loadHandler.post(LauncherActivity.this::requestConfig);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoadingConfig = false;
            }
        });
    }

    public final void checkUserSession() {
        // A missing uid or token, or an unfinished guide, sends the user to login without any
        // network call; authChecked is still set so performTransition can proceed once config
        // arrives.
        String[] userCache = AppPreferences.getInstance().getUserCache("uid", "token");
        boolean hasGuideFinished = AppPreferences.getInstance().preferences.getBoolean("is_finish_guide", false);
        String uid = userCache[0];
        String token = userCache[1];

        if (TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(token)
                || !hasGuideFinished) {
            if (!isFinishing()) {
                authChecked = true;
                screen = 0;
                performTransition();
            }
            return;
        }

        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "af_re_engage", null);
        FirebaseAnalytics.getInstance(LauncherActivity.this).logEvent("app_open", null);
        // "LauncherActivity" is passed as the request tag.
        FeedApi.getUserInfo(uid, token, new PermissionCallback() {
            @Override
            public void onSuccess(Object result) {
                UserBean bean = (UserBean) result;
                // A null user returns without setting authChecked, so the session check runs again
                // on the next resume or MSG_INIT.
                if (bean == null) {
                    return;
                }
                if (!isFinishing()) {
                    CommonAppConfig.getInstance().saveUserInfo(uid, token, false);
                    SessionHelper.syncSession(LauncherActivity.this);
                    // Notification extras are mapped here. A type of text, video or photo together
                    // with a uid gives event type 0 carrying that uid. A type of coins_recharge
                    // without a uid gives type 1. The event is stored on the application object
                    // rather than posted on the EventBus.
                    Intent intent = getIntent();
                    Bundle bundle = intent == null ? null : intent.getExtras();
                    String type = bundle == null ? null : bundle.getString("type");
                    if (null != type) {
                        // This uid comes from the launch intent's extras, not from the cached
                        // session, and shadows the session uid only inside this block.
                        String uid = bundle == null ? null : bundle.getString("uid");
                        if (null != uid) {
                            if ("text".equals(type) || "video".equals(type) || "photo".equals(type)) {
                                BackStageFireBaseEvent backEvent = new BackStageFireBaseEvent();
                                backEvent.setType(0);
                                backEvent.setNotifyUid(uid);
                                CommonAppContext.instance.backStageEvent = backEvent;
                            }
                        } else {
                            if ("coins_recharge".equals(type)) {
                                BackStageFireBaseEvent backEvent = new BackStageFireBaseEvent();
                                backEvent.setType(1);
                                CommonAppContext.instance.backStageEvent =
                                        backEvent;
                            }
                        }
                    }
                    // Set before processUserInfo, because that method ends in performTransition,
                    // which checks this flag.
                    authChecked = true;
                    processUserInfo(bean);
                }
            }

            @Override
            public void onError(String message, Throwable throwable) {
                StringBuilder sb = StringBuilders.create("");
                sb.append(throwable.getClass());
                throwable.getMessage();
                // The same three-way error mapping as for the config request, except that a
                // SocketException re-issues getUserInfo with this same callback, so the retry gets
                // the same handling.
                boolean isConnectionException = throwable instanceof SocketException;
                if (throwable instanceof UnknownHostException || throwable instanceof UnknownServiceException
                        || throwable instanceof JSONException) {
                    if (!isFinishing()) {
                        LauncherActivity.showNetworkLostDialog(LauncherActivity.this);
                    }
                } else if (throwable instanceof SocketTimeoutException) {
                    LauncherActivity.showRetryDialog(LauncherActivity.this);
                } else if (isConnectionException) {
                    FeedApi.getUserInfo(uid, token, this, "LauncherActivity");
                }
            }
        }, "LauncherActivity");
    }

    /**
     * Chooses the destination screen. Sex 1 goes to main. Sex 2 with contain_auth_info "1" goes to
     * main only when the server auth_status is "1" and the preference under userId+"isClick"
     * equals "clickAuthButton". For example, sex 2, contain "1", auth "1" and no stored preference
     * gives screen 0. Every other case goes to login.
     */
    private void processUserInfo(UserBean user) {
        int sex = user.getSex();
        String containAuthInfo = user.getContain_auth_info();
        String authStatusFromServer = user.getAuth_status();

        if (2 == sex && "1".equals(containAuthInfo)) {
            String popupFlagKey = CommonAppConfig.getInstance().getUserId() + "isClick";
            String authStatusFromSharedPreferences = AppPreferences.getInstance().getString(popupFlagKey);
            if ("1".equals(authStatusFromServer) && "clickAuthButton".equals(authStatusFromSharedPreferences)) {
                screen = 1;
            } else {
                screen = 0;
            }
        } else if (1 == sex) {
            screen = 1;
        } else {
            screen = 0;
        }
        performTransition();
    }

    public final void performTransition() {
        // A no-op until both checks are done. Screen 0 launches login with a fade animation;
        // screen 1 starts main through launcherContext, which onCreate sets.
        if (authChecked && configLoaded) {
            Analytics.track("", 5);
            if (screen == 0) {
                LoginActivityV2.launch();
                finish();
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            } else if (screen == 1) {
                MainActivity.startMainActivity(launcherContext, false);
                finish();
            }
        }
    }

    /**
     * Follows the same create, re-show or skip rules as showNetworkLostDialog, but is not
     * synchronized and returns at once while the activity is finishing.
     */
    public static void showRetryDialog(LauncherActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.retryNetworkDialog == null) {
            activity.isShownRetryDialog = true;
            activity.retryNetworkDialog = new RetryNetworkDialog();
            activity.retryNetworkDialog.listener = new LauncherRetryCallback(activity);
            activity.retryNetworkDialog.show(activity.getSupportFragmentManager(), "retryNetworkDialog");
        } else if (!activity.isShownRetryDialog) {
            activity.isShownRetryDialog = true;
            if (activity.retryNetworkDialog.isAdded()) {
                if (activity.retryNetworkDialog.isHidden()) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    ft.show(activity.retryNetworkDialog);
                    ft.commit();
                }
            } else {
                activity.retryNetworkDialog.show(activity.getSupportFragmentManager(), "retryNetworkDialog");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Trace.beginSection("LauncherActivity.onCreate");

        // hasLaunched is a static flag that becomes true after the first launch in this process.
        // On later launches with a non-empty topicId and no pending link or redirect, notification
        // extras are posted straight to the EventBus, using the same type mapping as
        // checkUserSession.
        if (CommonAppConfig.hasLaunched && !"".equals(EventReporter.topicId) && !CommonAppConfig.getInstance().hasPendingLink && !CommonAppConfig.getInstance().hasPendingRedirect) {
            Intent intent = getIntent();
            Bundle bundle = intent == null ? null : intent.getExtras();
            String type = bundle == null ? null : bundle.getString("type");
            if (null != type) {
                String uid = bundle == null ? null : bundle.getString("uid");
                if (null != uid) {
                    if ("text".equals(type) || "video".equals(type) || "photo".equals(type)) {
                        BackStageFireBaseEvent backEvent = new BackStageFireBaseEvent();
                        backEvent.setType(0);
                        backEvent.setNotifyUid(uid);
                        EventBus.getDefault().post(backEvent);
                    }
                } else {
                    if ("coins_recharge".equals(type)) {
                        BackStageFireBaseEvent backEvent = new BackStageFireBaseEvent();
                        backEvent.setType(1);
                        EventBus.getDefault().post(backEvent);
                    }
                }
            }
        }

        // Set after the check above, so the first launch in a process never takes that branch.
        CommonAppConfig.hasLaunched = true;
        Intent launchIntent = getIntent();
        // A MAIN/LAUNCHER intent arriving while this activity is not the task root means a task
        // already exists; finishing inside onCreate skips onResume, so no config or session work
        // starts.
        if (!isTaskRoot() && launchIntent != null
                && launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && launchIntent.getAction() != null
                && launchIntent.getAction().equals(Intent.ACTION_MAIN)) {
            finish();
        } else {
            AppStatus.setStatus(2);
            launcherContext = this;

            // The ReportEvent is posted only on the first run, marked by an empty "app_active"
            // value, which is then set to "1". The ActionEvent is posted on every launch that does
            // not finish early.
            if (Objects.equals(SharedPrefsUtils.get(this, "app_active", ""), "")) {
                EventReporter.post(new ReportEvent("", 4));
                SharedPrefsUtils.put(this, "app_active", "1");
            }
            EventReporter.post(new ActionEvent("", 3));
        }
        Trace.endSection();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonAppContext.instance.lifecycleListeners.add(networkCallback);
        // Any pending MSG_INIT is removed because the unfinished checks are called directly below.
        loadHandler.removeMessages(MSG_INIT);
        if (!configLoaded) {
            requestConfig();
        }
        if (!authChecked) {
            checkUserSession();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the lost dialog and any pending MSG_INIT, then unregisters the network callback,
        // so no reload is triggered while paused.
        dismissNetworkLostDialog();
        loadHandler.removeMessages(MSG_INIT);
        CommonAppContext.instance.lifecycleListeners.remove(networkCallback);
    }

    @Override
    public void onDestroy() {
        // Outstanding user-info and config requests are cancelled by their tags before the
        // superclass teardown.
        FeedApi.cancelRequest("getBaseInfoLauncherActivity");
        CommonHttpUtil.cancel("getConfig");
        super.onDestroy();
    }
}
