/*
 * Loads one page of comments into CommentDialogFragment's adapter. A usable reply parses the
 * review array, advances the fragment's page counter, appends the items and sets the adapter's
 * loadState. A failure sets loadState from whether the list is empty. Nothing is touched while the
 * activity is null or finishing, and onFinish clears the fragment's commentsRequested flag.
 */
package app.feed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.bean.FeedCommentInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CommentLoadCallback extends NoArrayDataHttpCallback {
    public final CommentDialogFragment page;

    public CommentLoadCallback(CommentDialogFragment commentDialogFragment) {
        this.page = commentDialogFragment;
    }

    @Override // com.galnovo.common.http.NoArrayDataHttpCallback
    public void onSuccess(int i, @Nullable String str, @Nullable String str2) {
        Activity activity = this.page.getActivity();
        if (activity != null && true != activity.isFinishing()) {
            // A non-zero code or an empty body is handled exactly like a transport error through
            // onError.
            if (i != 0 || TextUtils.isEmpty(str2)) {
                onError();
                return;
            }
            List parseArray = JSON.parseArray(JSON.parseObject(str2).getString("review"), FeedCommentInfo.class);
            CommentDialogFragment commentDialogFragment = this.page;
            // The counter advances only after a usable reply, so failed requests leave it
            // unchanged.
            commentDialogFragment.page = commentDialogFragment.page + 1;
            CommentDialogFragment.getCommentAdapter(this.page).data.addAll(parseArray);
            // A batch of fewer than 20 sets loadState 2 if the list is still empty, else 3; a
            // batch of 20 or more sets 1. For example, 5 new items on top of 20 gives 25 items and
            // state 3.
            if (parseArray.size() < 20) {
                CommentDialogFragment.getCommentAdapter(this.page).loadState = CommentDialogFragment.getCommentAdapter(this.page).data.size() == 0 ? 2 : 3;
                CommentDialogFragment.getCommentAdapter(this.page).notifyDataSetChanged();
                // When more comments are loaded than the feed's review_num (0 without a feed), the
                // count is raised to match. With review_num 22 and 25 loaded, both the feed and
                // the shown number become 25.
                if (CommentDialogFragment.getCommentAdapter(this.page).data.size() > (this.page.getFeedInfo() != null ? this.page.getFeedInfo().getReview_num() : 0)) {
                    if (this.page.getFeedInfo() != null) {
                        this.page.getFeedInfo().setReview_num(CommentDialogFragment.getCommentAdapter(this.page).data.size());
                    }
                    this.page.setCommentNumber(CommentDialogFragment.getCommentAdapter(this.page).data.size());
                    return;
                }
                return;
            }
            CommentDialogFragment.getCommentAdapter(this.page).loadState = 1;
            CommentDialogFragment.getCommentAdapter(this.page).notifyDataSetChanged();
        }
    }

    @Override // com.galnovo.common.http.NoArrayDataHttpCallback
    public void onError() {
        super.onError();
        Activity activity = this.page.getActivity();
        if (activity != null && true != activity.isFinishing()) {
            // An empty list gets loadState 4; otherwise 3, so comments already shown stay visible.
            CommentDialogFragment.getCommentAdapter(this.page).loadState = CommentDialogFragment.getCommentAdapter(this.page).data.size() == 0 ? 4 : 3;
            CommentDialogFragment.getCommentAdapter(this.page).notifyDataSetChanged();
        }
    }

    @Override // com.galnovo.common.http.NoArrayDataHttpCallback
    public void onFinish() {
        super.onFinish();
        this.page.setCommentsRequested(false);
    }
}
