/*
 * Runs an InitTask when the application is created and provides two startup hooks. initModules
 * starts the DNS update service and the push service, using a foreground start for the push
 * service on Android O and later. initServices re-arms an ImCheckHandler so that exactly one
 * message 0 is waiting in its queue.
 */
package com.galnovo.flipchat;

import android.content.Intent;
import android.os.Build;

import com.galnovo.common.CommonAppContext;
import com.galnovo.main.service.MessagePushService;
import com.galnovo.main.utils.dns.DnsUpdateIntentService;

import app.init.ImCheckHandler;
import app.init.InitTask;

public class AppContext extends CommonAppContext {

    public static final int INITIAL_STATE = 0;

    public ImCheckHandler messageHandler;
    public boolean secondaryFlag;
    public boolean mainFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        new InitTask(this, INITIAL_STATE).run();
    }

    @Override
    public void initModules() {
        // Each service start has its own try block, so an exception from the DNS service start
        // does not skip the push service start.
        try {
            Intent service = new Intent(this, DnsUpdateIntentService.class);
            startService(service);
        } catch (Exception e) {
        }
        try {
            Intent service = new Intent(this, MessagePushService.class);
            // From API 26 the push service is started with startForegroundService, because a plain
            // startService from the background can throw on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service);
            } else {
                startService(service);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initServices() {
        // The handler is created once and reused; removeCallbacksAndMessages(null) clears
        // everything pending, so repeated calls still leave a single message 0 queued.
        if (messageHandler == null) {
            messageHandler = new ImCheckHandler();
        } else {
            messageHandler.removeCallbacksAndMessages(null);
        }
        messageHandler.sendEmptyMessage(0);
    }
}
