/*
 * Loads one page of a feed's comments over HTTP into the comment adapter and keeps the adapter's
 * load state and the review count on the detail screen up to date. On success the parsed "review"
 * array is appended and mCommentPage goes up by one. A page of fewer than 20 items ends the list,
 * while a full page keeps loading open. A non-zero code or an empty body goes through onError.
 * onFinish clears the activity's mFlagOne.
 */
package app.callback;

import android.text.TextUtils;

import app.ui.list.CommentAdapter;
import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.bean.FeedCommentInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class FeedCommentCallback extends NoArrayDataHttpCallback {
    public final FeedDetailActivity activity;

    @Override
    public void onError() {
        super.onError();
        // A finishing activity gets no UI updates.
        if (activity.isFinishing())
            return;

        (activity.mCommentAdapter.data.size() == 0 ? activity.mCommentAdapter : activity.mCommentAdapter).loadState = (activity.mCommentAdapter.data.size() == 0 ? 2 : 3);
        // The state set just above is 2 when the adapter holds no comments and 3 otherwise. The
        // review count on screen is then set to the adapter's current size.
        activity.mCommentAdapter.notifyDataSetChanged();
        FeedDetailActivity.updateReviewNum(activity, activity.mCommentAdapter.data.size());
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.mFlagOne = false;
    }

    @Override
    public void onSuccess(final int code, @Nullable final String msg, @Nullable final String info) {
        if (activity.isFinishing())
            return;
        // A non-zero code or an empty body takes the onError path, so the same empty-or-end state
        // rule applies.
        if (code != 0 || TextUtils.isEmpty(info)) {
            onError();
        } else {
            // The body is an object whose "review" field holds the comment array.
            final List<FeedCommentInfo> tempData = JSON.parseArray(JSON.parseObject(info).getString("review"), FeedCommentInfo.class);
            activity.mCommentPage += 1;
            activity.mCommentAdapter.data.addAll(tempData);

            // A short page is the last one. Example: 7 new comments added to 40 gives 47 and state
            // 3; if the feed reported 45 reviews, 47 is larger, so the count is raised to 47. A
            // full page of 20 sets state 1.
            if (tempData.size() < 20) {
                CommentAdapter stringReference = activity.mCommentAdapter;
                int b = 0;
                stringReference.loadState = (activity.mCommentAdapter.data.size() == b ? 2 : 3);
                activity.mCommentAdapter.notifyDataSetChanged();
                if (activity.mCommentAdapter.data.size() > (activity.mFeedInfo != null ? activity.mFeedInfo.getReview_num() : 0)) {
                    if (activity.mFeedInfo != null) {
                        activity.mFeedInfo.setReview_num(activity.mCommentAdapter.data.size());
                    }

                    FeedDetailActivity.updateReviewNum(activity, activity.mCommentAdapter.data.size());
                }
            } else {
                activity.mCommentAdapter.loadState = 1;
                activity.mCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    public FeedCommentCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }
}
