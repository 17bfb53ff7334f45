package app.match;

import app.feed.SubStateCallback;
import network.HttpResponseHandler;

/**
 * Reads the answer of the subscribe-state check (eas/fcm/match/subscribeCheck, which answers
 * {"code","msg","data"}) and hands it to SubStateCallback as code, message and [data].
 */
public class SubStateHttpCallback extends HttpResponseHandler {
    public SubStateHttpCallback(SubStateCallback callback) {
        super(callback);
    }
}
