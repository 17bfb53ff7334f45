/*
 * Handles taps on a comment row in the feed detail screen. The more button opens a menu whose
 * entries depend on who wrote the comment and who owns the feed. A tap on the comment body opens
 * the comment dialog for that comment, and avatar taps do nothing.
 */
package app.callback

import mainres.StringRes
import app.ui.list.CommentAdapter
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.bean.FeedCommentInfo
import app.config.CommonAppConfig

/**
 * 评论点击监听器
 */
class FeedCommentListener(
    val activity: FeedDetailActivity
) : CommentAdapter.CommentClickListener {

    override fun onMoreClick(commentBean: FeedCommentInfo, position: Int) {
        var itemIds: Array<Int>
        // Own comment gives reply and delete. A feed owner viewing someone else's comment gets
        // reply, delete and report. Anyone else gets reply and report.
        if (CommonAppConfig.getInstance().uid == commentBean.user.id) {
            itemIds = arrayOf(StringRes.video_comment_reply, StringRes.delete)
        } else if (activity.mIsOwnFeed) {
            itemIds = arrayOf(StringRes.video_comment_reply, StringRes.delete, StringRes.report)
        } else {
            itemIds = arrayOf(StringRes.video_comment_reply, StringRes.report)
        }
        // The chosen entry is handled by CommentActionListener, which is built with this comment
        // and its list position.
        DialogUitl.showStringArrayDialog(
            activity,
            itemIds,
            true,
            CommentActionListener(activity, commentBean, position)
        )
    }

    override fun onCommentClick(commentBean: FeedCommentInfo, position: Int) {
        FeedDetailActivity.showCommentDialog(activity, commentBean)
    }

    override fun onAvatarClick(commentBean: FeedCommentInfo, position: Int) {
    }
}
