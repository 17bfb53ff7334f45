/*
 * Handles push-messaging callbacks. A refreshed device token is sent to the server through
 * FeedApi.uploadToken only while CommonAppConfig holds a user.
 */
package com.galnovo.main.service

import api.FeedApi
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.config.CommonAppConfig

class MyFirebaseMessagingService : FirebaseMessagingService() {


    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Message details are read but not used further
        remoteMessage.from

        remoteMessage.data.isEmpty()
        "Message data payload: ${remoteMessage.data}"
    }

    /**
     * With no user, the new token is simply dropped here.
     */
    override fun onNewToken(token: String) {
        val appConfig = CommonAppConfig.getInstance()
        if (appConfig.user != null) { //已经注册或登录 上传最新的device_token
            FeedApi.uploadToken(token)
        }
    }
}
