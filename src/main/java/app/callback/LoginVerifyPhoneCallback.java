/*
 * Handles the phone-verification login reply. On code 0 with at least one info entry, it parses
 * the first entry as JSON and stores the uid and token in the shared config and in preferences. It
 * then logs either a registration or a login to AppsFlyer, Firebase and the app's reporter, saves
 * the IM signature, posts LoginSuccessEvent and requests the feed with LoginSuccessCallback. Any
 * other reply, and any error, reports a failed phone login.
 */
package app.callback;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.event.LoginSuccessEvent;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;

import app.AppPreferences;
import app.ToastUtil;
import app.config.CommonAppConfig;
import app.purchase.SessionHelper;
import api.FeedApi;
import report.EventReporter;
import stats.AnalyticsEvent;
import stats.PageStatEvent;
import org.greenrobot.eventbus.EventBus;
import util.BundleFactory;
import prefs.PreferenceWriter;
import maps.SingleEntryMap;
import collect.TwoEntryMap;

import java.util.Map;

/**
 * Use: {@link com.galnovo.main.activity.LoginVerifyPhoneActivity}
 */
public class LoginVerifyPhoneCallback extends HttpCallback{
    public final LoginVerifyPhoneActivity activity;
    public LoginVerifyPhoneCallback(LoginVerifyPhoneActivity activity) {this.activity = activity;}

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        LoginVerifyPhoneActivity verifyActivity = activity;
        // info may be null or empty even when code is 0. Both cases count as failure and go to the
        // else branch.
        if (code == 0 && info != null && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            String uid = obj.getString("id");
            String token = obj.getString("token");
            // An isreg of 1 marks a new registration. Any other value, or a missing key, which
            // fastjson reads as 0, marks a login. The flag is kept on the activity.
            verifyActivity.newGuide = obj.getIntValue("isreg") == 1;
            String country_code = obj.getString("country_code");
            Bundle params = BundleFactory.create("method", "Phone");
            CommonAppConfig config = CommonAppConfig.getInstance();
            // config is updated first, so the EventReporter.userId assignment below copies the new
            // uid.
            config.uid = uid;
            config.token = token;
            Map mapData = TwoEntryMap.of("uid", uid, "token", token);
            mapData.put("country_code", country_code);
            AppPreferences instance = AppPreferences.getInstance();
            instance.putValues(mapData);
            EventReporter.userId = config.uid;
            // When the stored last_login_uid differs from this uid, three match-screen preferences
            // are removed before the new uid is recorded. The same account logging in again keeps
            // them.
            if(!uid.equals(AppPreferences.getInstance().preferences.getString("last_login_uid", ""))) {
                AppPreferences pref = AppPreferences.getInstance();
                pref.remove("matchV3GenderSelectedOptionsPosition", "matchV3IsFirstTimeOpen", "lastEnterMatchTime");
                PreferenceWriter.putString(AppPreferences.getInstance().preferences, "last_login_uid", uid);
            }
            SessionHelper.init(activity);
            AnalyticsEvent event;
            // The branches differ in the AppsFlyer and Firebase event names and in the third
            // AnalyticsEvent argument: "1" for registration, "0" for login. The Firebase bundle
            // carries method Phone in both.
            if (verifyActivity.newGuide) {
                Map eventValue = SingleEntryMap.of("af_registration_method", "Phone");
                AppsFlyerLib instance2 = AppsFlyerLib.getInstance();
                instance2.logEvent(verifyActivity.getApplicationContext(), "af_complete_registration", eventValue);
                FirebaseAnalytics signUpAnalytics = FirebaseAnalytics.getInstance(verifyActivity);
                signUpAnalytics.logEvent("sign_up", params);
                event = new AnalyticsEvent("01010000000", "phone", "1", 2);
            } else {
                AppsFlyerLib instance3 = AppsFlyerLib.getInstance();
                Map extraEventContext = null;
                instance3.logEvent(verifyActivity.getApplicationContext(), "af_login", extraEventContext);
                FirebaseAnalytics loginAnalytics = FirebaseAnalytics.getInstance(verifyActivity);
                loginAnalytics.logEvent("login", params);
                event = new AnalyticsEvent("01010000000", "phone", "0", 2);
            }
            EventReporter.report(event);
            AppPreferences appPreferences = AppPreferences.getInstance();
            String txImUserSig = obj.getString("usersig");
            // The JSON field usersig is saved under the key txImUserSign, and apply writes it
            // asynchronously.
            SharedPreferences.Editor editor = appPreferences.preferences.edit();
            editor.putString("txImUserSign", txImUserSig);
            editor.apply();
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new LoginSuccessEvent());
            // The verify token is handed to FeedApi before the feed request is issued.
            FeedApi.setVerifyToken(activity.verifyToken);
            FeedApi.request(new LoginSuccessCallback(verifyActivity), "LoginVerifyPhone");
        } else {
            EventReporter.report(new PageStatEvent("01010000000", "phone", 0));
            ToastUtil.show(msg);
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoginVerifyPhoneActivity.dismissLoadingDialog(activity);
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // An error reports the same failure stat as a non-zero code but shows no toast here.
        EventReporter.report(new PageStatEvent("01010000000", "phone", 0));
    }

}
