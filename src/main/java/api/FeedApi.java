package api;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import app.config.CommonAppConfig;

/**
 * Account and profile requests to the backend.
 */
public class FeedApi {

    /** Loads the profile of the given session and hands the UserBean to the callback. */
    public static void getUserInfo(String uid, String token, callback.PermissionCallback callback, String tag) {
        HttpClient.getInstance().get("User.GetBaseInfo", "getBaseInfo" + tag)
                .params("uid", uid)
                .params("token", token)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            callback.onSuccess(saveUser(info[0]));
                        } else {
                            callback.onError(msg, new IllegalStateException(msg));
                        }
                    }

                    @Override
                    public void onError(String url, Throwable throwable) {
                        callback.onError(url, throwable);
                    }
                });
    }

    /** Loads the signed-in user's profile and hands the UserBean to the callback. */
    public static void getBaseInfo(listener.PermissionCallback callback, String tag) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("User.GetBaseInfo", "getBaseInfo" + tag)
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            callback.onResult(saveUser(info[0]));
                        } else {
                            callback.onFailure(msg, null);
                        }
                    }

                    @Override
                    public void onError(String url, Throwable throwable) {
                        callback.onFailure(url, throwable);
                    }
                });
    }

    private static UserBean saveUser(String json) {
        UserBean bean = JSON.parseObject(json, UserBean.class);
        CommonAppConfig.getInstance().userBean = bean;
        return bean;
    }

    /** Signs in with a third-party account (type 4 Facebook, 6 Google). */
    public static void loginByThird(String openId, String accessToken, String unionId, int type, String channel, HttpCallback callback) {
        HttpClient.getInstance().post("Login.userLoginByThird", "loginByThird")
                .params("openid", openId)
                .params("access_token", accessToken)
                .params("unionid", unionId)
                .params("type", type)
                .params("channel", channel)
                .execute(callback);
    }

    public static void updateAccountId(String accountId) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().post("User.SetAccountId", "updateAccountId")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("accountid", accountId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                    }
                });
    }

    /** Asks the backend to send a sign-in code to the phone number. */
    public static void getSmsCode(String mobile, String countryCode, HttpCallback callback) {
        HttpClient.getInstance().get("Login.getCode", "getSmsCode")
                .params("mobile", mobile)
                .params("country_code", countryCode)
                .execute(callback);
    }

    public static void getLoginCode(String mobile, String countryCode, HttpCallback callback) {
        HttpClient.getInstance().get("Login.getCode", "getLoginCode")
                .params("mobile", mobile)
                .params("country_code", countryCode)
                .execute(callback);
    }

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    public static void cancelRequest(String tag) {
        HttpClient.getInstance().cancel(tag);
    }
}
