/*
 * Turns a choice from a comment's menu into a reply, delete or report flow, with the menu item
 * picked by the string resource id passed as the tag. Reply opens the comment input on the host
 * fragment. Delete first asks for confirmation, and only the confirm action deletes the comment at
 * the given position. Report shows a report dialog and stores it in the fragment's presenter
 * field; options are read from app config and fetched over HTTP only when missing.
 */
package app.feed

import app.config.CommonAppConfig
import app.dialog.ConfirmDialog
import app.dialog.ReportDialog
import app.res2.StringRes
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.bean.FeedCommentInfo

class CommentMenuListener(
        private val fragment: CommentDialogFragment,
        private val commentInfo: FeedCommentInfo,
        private val position: Int
) : DialogUitl.ItemClickListener {
    override fun onItemClick(text: String, tag: Int) {
        when (tag) {
            StringRes.video_comment_reply -> CommentDialogFragment.showCommentInput(fragment, commentInfo)
            StringRes.delete -> {
                val title = fragment.getString(StringRes.my_feed_delete_confirm_tips_title)
                val desc = fragment.getString(StringRes.my_feed_delete_confirm_tips_desc)
                val textCancel = fragment.getString(StringRes.cancel)
                val textConfirm = fragment.getString(StringRes.delete)
                ConfirmDialog.show(fragment.childFragmentManager, title, desc, textCancel, textConfirm,
                        onClose = DismissOnCloseAction,
                        onConfirm = DeleteConfirmAction(fragment, commentInfo, position))
            }
            StringRes.report -> {
                fragment.presenter = ReportDialog.newInstance(object : ReportDialog.ActionListener {
                    override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
                        // The reported object is a JSON string keyed by the comment id; the same
                        // category value 7 is used here and when reading or fetching the options.
                        val objectId = """{"CommentaryID":"${commentInfo.id}"}"""
                        CommonHttpUtil.reportSubmitV2(commentInfo.user.id, 7, objectId, selectedOption.id, ReportResultCallback(fragment))
                    }

                    override fun getReportOptions(): ReportOptionsBeanV2? {
                        val options = CommonAppConfig.getInstance().getReportOptions(7)

                        // A fetch starts when there are no cached options or the option list is
                        // empty; if the list itself is null, the comparison is false and nothing
                        // is fetched.
                        if (options == null || options.options?.isEmpty() == true) {
                            // The fragment flag stops a second fetch each time the dialog asks for
                            // options again; the possibly null options are still returned at once.
                            if (!fragment.hasReplyTarget) {
                                CommonHttpUtil.getReportOptionsV2(7, ReportOptionsCallback(fragment))
                                fragment.hasReplyTarget = true
                            }
                        }
                        return options
                    }
                })
                fragment.presenter?.show(fragment.childFragmentManager, "ReportCommentDialog")
            }
        }
    }

}
