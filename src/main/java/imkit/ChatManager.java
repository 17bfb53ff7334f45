package imkit;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.StandardCharsets;

import app.AppPreferences;
import app.message.Reporter;

/**
 * The app's IM entry: signs the user in to Tencent IM (with the signature the login stored under
 * "txImUserSign") and sends the JSON commands and custom messages of calls and matches to a user.
 * IM ids are the app's user ids.
 */
public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();

    /** Whether a chat or call page is in front (incoming messages then need no notification). */
    public boolean chatPageActive;

    /** The chat message sender and converter (one ImMessageUtilImpl), read as sender, messageSender and messageUtil. */
    public final ImMessageUtilImpl messageUtilImpl = new ImMessageUtilImpl();
    public Object sender = messageUtilImpl;
    public Object messageSender = messageUtilImpl;
    public Object messageUtil = messageUtilImpl;

    private ChatManager() {
        TIMManager.getInstance().addMessageListener(messageUtilImpl);
        // The IM ending this session (signed in elsewhere, signature expired): logged out, with the offline notice.
        TIMManager.getInstance().setUserConfig(new com.tencent.imsdk.TIMUserConfig()
                .setUserStatusListener(new com.tencent.imsdk.TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        app.call.ImConnectionManager.getInstance().logout2(false);
                    }

                    @Override
                    public void onUserSigExpired() {
                        app.call.ImConnectionManager.getInstance().logout2(false);
                    }
                }));
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String imUserId) {
        if (TextUtils.isEmpty(imUserId)) {
            return;
        }
        String sig = AppPreferences.getInstance().storage.getString("txImUserSign", "");
        TIMManager.getInstance().login(imUserId, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                android.util.Log.w("ChatManager", "IM login failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                app.config.CommonAppConfig.getInstance().imReady = true;
                app.config.CommonAppConfig.getInstance().isImLogin = true;
                // Signed in again: no longer the "logged out" state whose notice ImOnlineCheckTask shows.
                app.call.ImConnectionManager.getInstance().setLoggedOut(false);
                // Reachable for calls again: the backend shows the user online.
                app.live.AnalyticsTracker.setImOnline(false, com.galnovo.common.http.CommonHttpUtil.NO_CALLBACK);
            }
        });
    }

    /**
     * The users of the messages tab's conversation list: blocked ones are left out, the others get
     * their conversation's last message, time and unread count from the IM.
     */
    public java.util.List<com.galnovo.im.bean.ImUserBean> filterUsers(java.util.List<com.galnovo.im.bean.ImUserBean> users) {
        java.util.List<com.galnovo.im.bean.ImUserBean> kept = new java.util.ArrayList<>();
        if (users != null) {
            for (com.galnovo.im.bean.ImUserBean user : users) {
                if (user != null && !user.isBlacking()) {
                    kept.add(user);
                }
            }
        }
        return app.main.im.UserRepository.getInstance().mergeUsers(kept);
    }

    /** Whether the IM user is signed in as uid. */
    public boolean isLoggedInAs(String uid) {
        return !TextUtils.isEmpty(uid) && TIMManager.getInstance().getLoginStatus() == TIMManager.TIM_STATUS_LOGINED
                && uid.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Signs uid in unless already signed in as uid. */
    public void ensureLogin(String uid) {
        if (!isLoggedInAs(uid)) {
            login(uid);
        } else {
            app.config.CommonAppConfig.getInstance().imReady = true;
        }
    }

    public void logout() {
        app.config.CommonAppConfig.getInstance().imReady = false;
        TIMManager.getInstance().logout(null);
    }

    public void setChatPageActive(boolean active) {
        chatPageActive = active;
    }

    /** Marks the conversation with uid read. */
    public void markAllMessagesAsRead(String uid, boolean notify) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, uid).setReadMessage(null, null);
    }

    /** A command (call start, answer, hang-up …) as a custom message; kept unless onlineOnly. */
    public void sendCommand(String toUid, String json, boolean onlineOnly, Reporter reporter) {
        sendCustomMessage(toUid, json, onlineOnly, reporter);
    }

    public void sendMessage(String toUid, String json, Reporter reporter) {
        sendCustomMessage(toUid, json, false, reporter);
    }

    public void sendMessage(String toUid, String json, Boolean onlineOnly, Reporter reporter) {
        sendCustomMessage(toUid, json, onlineOnly, reporter);
    }

    public void sendCustomMessage(String toUid, String json, Reporter reporter) {
        sendCustomMessage(toUid, json, false, reporter);
    }

    /** Sends json to toUid as a custom message; the reporter (if any) is told whether it went through. */
    public void sendCustomMessage(String toUid, String json, Boolean onlineOnly, Reporter reporter) {
        if (TextUtils.isEmpty(toUid) || TextUtils.isEmpty(json)) {
            if (reporter != null) {
                reporter.report(false);
            }
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        message.addElement(elem);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, toUid);
        TIMValueCallBack<TIMMessage> callback = new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (reporter != null) {
                    reporter.report(false);
                }
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                if (reporter != null) {
                    reporter.report(true);
                }
            }
        };
        if (Boolean.TRUE.equals(onlineOnly)) {
            conversation.sendOnlineMessage(message, callback);
        } else {
            conversation.sendMessage(message, callback);
        }
    }

    /**
     * A text message to toUid, not sent yet: the text, then "1" or "0" for whether the receiver
     * should machine-translate it. Null when there is no text.
     */
    public com.galnovo.im.bean.ImMessageBean createTextMessage(String toUid, String content, boolean needTranslate) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        TIMMessage message = new TIMMessage();
        com.tencent.imsdk.TIMTextElem text = new com.tencent.imsdk.TIMTextElem();
        text.setText(content);
        com.tencent.imsdk.TIMTextElem translate = new com.tencent.imsdk.TIMTextElem();
        translate.setText(needTranslate ? "1" : "0");
        if (message.addElement(text) != 0 || message.addElement(translate) != 0) {
            return null;
        }
        com.galnovo.im.bean.ImMessageBean bean = new com.galnovo.im.bean.ImMessageBean(
                toUid, message, com.galnovo.im.bean.ImMessageBean.TYPE_TEXT, true);
        bean.setNeedTranslate(needTranslate);
        return bean;
    }

    /** The text a chat row shows for a message: its first element when that is text. */
    public String getMessageText(com.galnovo.im.bean.ImMessageBean bean) {
        return bean == null ? "" : bean.getTextContent();
    }
}
