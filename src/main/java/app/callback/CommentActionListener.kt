/*
 * Dispatches the reply, delete and report choices from a feed comment's action menu in
 * FeedDetailActivity. The menu passes a string resource id as its position argument, which is
 * matched against StringRes ids. The constructor's position is the comment's place in the list and
 * is only used by the delete action. Delete opens a confirm dialog whose confirm step runs
 * FeedCommentDeleteAction. Report opens a ReportDialog stored in activity.mCommentTask, which
 * reads the cached report options for type 7 and submits the chosen option.
 */
package app.callback

import app.config.CommonAppConfig
import app.dialog.ConfirmDialog
import app.dialog.ReportDialog
import app.res2.StringRes
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.bean.FeedCommentInfo

/** 评论操作菜单：回复、删除、举报。 */
class CommentActionListener(
    private val activity: FeedDetailActivity,
    private val comment: FeedCommentInfo,
    private val position: Int,
) : DialogUitl.ItemClickListener {
    /**
     * The parameter position shadows the field, so the comment's list index is read as
     * this.position further down.
     */
    override fun onItemClick(bean: String?, position: Int) {
        if (position == StringRes.video_comment_reply) {
            FeedDetailActivity.showCommentDialog(activity, comment)
        } else if (position == StringRes.delete) {
            val title = activity.getString(StringRes.my_feed_delete_confirm_tips_title)
            val desc = activity.getString(StringRes.my_feed_delete_confirm_tips_desc)
            val cancel = activity.getString(StringRes.cancel)
            val confirm = activity.getString(StringRes.delete)
            ConfirmDialog.newInstance(
                title, desc, cancel, confirm,
                CancelConfirmAction.INSTANCE,
                FeedCommentDeleteAction(activity, comment, this.position)
            ).show(activity.supportFragmentManager, "CommonConfirmDialog")
        } else if (position == StringRes.report) {
            activity.mCommentTask = ReportDialog.newInstance(
                object : ReportDialog.ActionListener {
                    override fun getReportOptions(): ReportOptionsBeanV2? {
                        var reportOptions = CommonAppConfig.getInstance().getReportOptions(7)
                        // 没有缓存的举报选项时重新加载
                        if (reportOptions == null || (reportOptions.options != null && reportOptions.options.isEmpty())) {
                            // The reload is only started here; this call still returns the value
                            // read above, which may be null or empty.
                            FeedDetailActivity.loadReportOptions(activity, true)
                        }
                        return reportOptions
                    }

                    override fun onOptionSelected(option: ReportOptionsBeanV2.ReportOption) {
                        // The body is built by string interpolation, e.g. comment id 42 gives
                        // {"CommentaryID":"42"}.
                        val param = """{"CommentaryID":"${comment.id}"}"""
                        // Type 7 matches the key the options were read with, and the report names
                        // the comment author's user id.
                        CommonHttpUtil.reportSubmitV2(comment.user.id, 7, param, option.id, FeedReportCallback(activity))
                    }
                }
            )
            activity.mCommentTask?.show(activity.supportFragmentManager, "ReportCommentDialog")
        }
    }
}
