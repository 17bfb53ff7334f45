/*
 * HTTP callback for the anchor match screen whose success handler does nothing and whose error
 * handler defers to HttpCallback.
 */
package app.callback;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MatchV2AnchorActivity;

public class MatchAnchorCallback extends HttpCallback {

    public MatchAnchorCallback(MatchV2AnchorActivity activity) {
    }


    @Override
    public void onSuccess(int code, String msg, String[] info) {
    }

    @Override
    public void onError(String error) {
        super.onError(error);
    }
}
