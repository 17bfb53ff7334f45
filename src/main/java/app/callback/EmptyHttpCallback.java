/*
 * HTTP callback whose success handler does nothing with the code, message or data.
 */
package app.callback;

import com.galnovo.common.http.HttpCallback;

import org.jetbrains.annotations.Nullable;

public final class EmptyHttpCallback extends HttpCallback {
    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {

    }
}
