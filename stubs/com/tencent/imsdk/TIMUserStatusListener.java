package com.tencent.imsdk;
/* Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, TIM v4 API). The served SDK cannot load
 * here: its libImSDK.so needs Android libraries (libandroid.so, liblog.so) that the JVM has not. Messages
 * are kept in memory (TIMStandInHub) and delivered to the signed-in user's message listeners. */
/** Told when the IM server ends this device's session. */
public interface TIMUserStatusListener {
    /** The account signed in on another device; this one is signed out. */
    void onForceOffline();

    /** The user signature expired; this device is signed out. */
    void onUserSigExpired();
}
