package app.callback;

import com.galnovo.common.http.HttpCallback;

import org.jetbrains.annotations.Nullable;

/*
零参数构造器。空方法。
 */
public final class NoOpHttpCallback extends HttpCallback {
    /**
     * Success results are dropped; all other callbacks keep HttpCallback's default behaviour.
     */
    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {

    }
}
