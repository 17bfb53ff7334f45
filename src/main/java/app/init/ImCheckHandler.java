package app.init;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import imkit.ChatManager;

/**
 * Runs the application's IM set-up on the main thread (message 0, sent by initServices at start):
 * the app's IM entry attaches its message listener when it is made, so it is made here, before any
 * screen sends a message; messages for the signed-in IM user (calls, matches, chat) then reach the
 * app from the start.
 */
public class ImCheckHandler extends Handler {
    public ImCheckHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            ChatManager.getInstance();
        }
    }
}
