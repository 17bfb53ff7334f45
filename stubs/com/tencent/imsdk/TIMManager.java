package com.tencent.imsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
/* Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, TIM v4 API). The served SDK cannot load
 * here: its libImSDK.so needs Android libraries (libandroid.so, liblog.so) that the JVM has not. Messages
 * are kept in memory (TIMStandInHub) and delivered to the signed-in user's message listeners. */
public class TIMManager {
    public static final int TIM_STATUS_LOGINED = 1;
    public static final int TIM_STATUS_LOGINING = 2;
    public static final int TIM_STATUS_LOGOUT = 3;

    private static final TIMManager INSTANCE = new TIMManager();

    private String loginUser = "";
    private int loginStatus = TIM_STATUS_LOGOUT;
    final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() { return INSTANCE; }

    /** Signs identifier in; any user signature that is not empty is accepted. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (cb != null) TIMStandInHub.post(() -> cb.onError(6017, "invalid identifier or userSig"));
            return;
        }
        loginUser = identifier;
        loginStatus = TIM_STATUS_LOGINED;
        if (cb != null) TIMStandInHub.post(cb::onSuccess);
    }

    public void logout(TIMCallBack cb) {
        loginUser = "";
        loginStatus = TIM_STATUS_LOGOUT;
        if (cb != null) TIMStandInHub.post(cb::onSuccess);
    }

    public String getLoginUser() { return loginUser; }
    public int getLoginStatus() { return loginStatus; }
    public TIMNetworkStatus getNetworkStatus() {
        return loginStatus == TIM_STATUS_LOGINED ? TIMNetworkStatus.TIM_NETWORK_STATUS_CONNECTED
                : TIMNetworkStatus.TIM_NETWORK_STATUS_DISCONNECTED;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** The signed-in user's C2C conversations, the latest first (empty when signed out). */
    public java.util.List<TIMConversation> getConversationList() {
        java.util.List<TIMConversation> list = new java.util.ArrayList<>();
        if (loginStatus != TIM_STATUS_LOGINED) return list;
        for (String peer : TIMStandInHub.peers(loginUser)) list.add(new TIMConversation(TIMConversationType.C2C, peer));
        return list;
    }

    /** Deletes a conversation and its messages; false when there was none. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return loginStatus == TIM_STATUS_LOGINED && type == TIMConversationType.C2C && TIMStandInHub.delete(loginUser, peer);
    }

    private TIMUserConfig userConfig;

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    /**
     * The IM server's notice that the signed-in account signed in on another device: this device is
     * signed out and the user-status listener is told (onForceOffline), as the SDK does.
     */
    public void forceOffline() {
        if (loginStatus != TIM_STATUS_LOGINED) return;
        loginUser = "";
        loginStatus = TIM_STATUS_LOGOUT;
        TIMUserStatusListener listener = userConfig == null ? null : userConfig.getUserStatusListener();
        if (listener != null) TIMStandInHub.post(listener::onForceOffline);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) { listeners.remove(listener); }
}
