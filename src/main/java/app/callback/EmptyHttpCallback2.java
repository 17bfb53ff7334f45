/*
 * HTTP callback that ignores every reply, for requests whose outcome needs no handling.
 */
package app.callback;

import com.galnovo.common.http.HttpCallback;

import org.jetbrains.annotations.Nullable;

public final class EmptyHttpCallback2 extends HttpCallback {

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {

    }
}
