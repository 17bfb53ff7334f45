/*
 * Receives the reply to a purchase push; errors go to the base handler and success replies are
 * ignored.
 */
package app.chat;

import com.galnovo.common.http.HttpCallback;

public class MessagePushCallback extends HttpCallback {

    public MessagePushCallback(ChatMediaHelper helper) {
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
    }
}
