package app.match;

import app.feed.MatchSubscribeCallback;
import network.HttpResponseHandler;

/**
 * Reads the answer of the match subscribe request (eas/fcm/match/subscribe/match, which answers
 * {"code","msg","data"}) and hands it to MatchSubscribeCallback as code, message and [data].
 */
public class MatchSubscribeHttpCallback extends HttpResponseHandler {
    public MatchSubscribeHttpCallback(MatchSubscribeCallback callback) {
        super(callback);
    }
}
