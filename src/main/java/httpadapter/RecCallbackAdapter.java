package httpadapter;

import com.galnovo.common.http.NoArrayBean;
import com.galnovo.common.http.NoArrayDataHttpCallback;

import app.anchor.IgnoreResultCallback;

/**
 * Hands the reply of a JSON "rec" request on to a no-array callback (code, msg, data).
 */
public class RecCallbackAdapter extends NoArrayDataHttpCallback {
    private final NoArrayDataHttpCallback target;

    public RecCallbackAdapter(IgnoreResultCallback target) {
        this.target = target;
    }

    @Override
    public void onSuccess(int code, String msg, String data) {
        target.onSuccess(code, msg, data);
    }
}
