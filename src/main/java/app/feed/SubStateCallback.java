package app.feed;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;

import org.jetbrains.annotations.Nullable;

public final class SubStateCallback extends HttpCallback {
    public final MatchSubscribeFragment owner;

    public SubStateCallback(MatchSubscribeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        // Only code 200 with a non-empty info array, while the page still has its view, is handled.
        // Anything else leaves the countdown as it is.
        if (200 == code && owner.getView() != null) {
            boolean isEmpty = info == null || info.length == 0;
            if (!isEmpty) {
                int subState = JSON.parseObject(info[0]).getIntValue("subState");
                // A subState of 1 shows the countdown. Any other value hides it, including a
                // missing key, which reads as 0.
                owner.setCountdownVisible(1 == subState);
            }
        }
    }
}
