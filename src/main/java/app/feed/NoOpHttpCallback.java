/*
 * HTTP callback whose onSuccess ignores the reply, used where a request's result needs no
 * handling.
 */
package app.feed;

import com.galnovo.common.http.HttpCallback;

import org.jetbrains.annotations.Nullable;

public final class NoOpHttpCallback extends HttpCallback {
    public NoOpHttpCallback() {
    }

    @Override // com.galnovo.common.http.HttpCallback
    public void onSuccess(int i, @Nullable String str, @Nullable String[] strArr) {
    }
}
