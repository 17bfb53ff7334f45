/*
 * Value callback for WebView results, with two shared instances for mode 0 and mode 1.
 */
package app.callback;

import android.webkit.ValueCallback;

import com.galnovo.main.activity.CrmPreloadActivity;

public final class ClearPreloadCallback implements ValueCallback {
    public static final ClearPreloadCallback clearCallback = new ClearPreloadCallback(0);
    public static final ClearPreloadCallback keepCallback = new ClearPreloadCallback(1);
    public final int mode;

    public ClearPreloadCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceiveValue(Object o) {
        // Every mode falls into the default branch. That branch casts the value to String, so a
        // non-String value throws ClassCastException.
        switch(mode) {
            default:
                String it = (String) o;
                int state = CrmPreloadActivity.PreloadState.current;
        }

    }

}
