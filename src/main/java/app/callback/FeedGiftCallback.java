/*
 * Loads pages of a feed's gift list into the gift adapter. Each successful response's "items"
 * array is appended and mGiftPage goes up by one. A page of fewer than 20 items ends the list.
 * onError sets loadState to 2 when no gifts are held and to 3 otherwise. onFinish clears mFlagTwo.
 */
package app.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.bean.FeedGiftInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class FeedGiftCallback extends NoArrayDataHttpCallback {
    public final FeedDetailActivity activity;

    @Override
    public void onError() {
        super.onError();
        if (activity.isFinishing())
            return;

        (activity.mGiftAdapter.gifts.size() == 0 ? activity.mGiftAdapter : activity.mGiftAdapter).loadState = (activity.mGiftAdapter.gifts.size() == 0 ? 2 : 3);
        activity.mGiftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.mFlagTwo = false;
    }

    @Override
    public void onSuccess(int code, @Nullable final String msg, @Nullable final String info) {
        if (activity.isFinishing())
            return;

        // A code other than 0 or an empty body goes through onError. Otherwise a full page of 20
        // sets loadState 1, and a shorter page sets 2 or 3 depending on whether any gifts are
        // held.
        if (code == 0 && !TextUtils.isEmpty(info)) {
            List<FeedGiftInfo> tempData = JSON.parseArray(JSON.parseObject(info).getString("items"), FeedGiftInfo.class);
            activity.mGiftPage += 1;
            activity.mGiftAdapter.gifts.addAll(tempData);

            if (tempData.size() < 20) {
                activity.mGiftAdapter.loadState = (activity.mGiftAdapter.gifts.size() == 0 ? 2 : 3);
            } else {
                activity.mGiftAdapter.loadState = 1;
            }
            activity.mGiftAdapter.notifyDataSetChanged();
        } else {
            onError();
        }
    }

    public FeedGiftCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }
}
