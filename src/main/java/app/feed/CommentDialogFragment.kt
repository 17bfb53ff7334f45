/*
 * Shows a feed's comments in a bottom sheet with a paged list, a per-comment action menu and a
 * compose bar. onCreateDialog binds the lateinit views that the companion helpers later touch, so
 * those helpers must not run before it. Loading goes through loadComments, which ignores further
 * calls while commentsRequested is set. The compose bar opens a CommentInputDialog whose submit
 * callback gets the reply target, while the send button posts the bar's text directly. On
 * dismissal the feed's review count is handed to the caller's callback.
 */
package app.feed

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppPreferences
import app.NoDoubleClickListener
import api.FeedApi
import app.config.CommonAppConfig
import app.dialog.ReportDialog
import app.dialog2.CommentInputDialog
import listener.LoadMoreListener
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.res2.StyleRes
import app.ui.list.FullPageCommentAdapter
import app.callback.AuthUtils as FeatureSwitch
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galnovo.common.utils.DialogUitl
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import com.galnovo.main.bean.FeedCommentInfo
import com.galnovo.main.bean.FeedInfo

/**
 * Comment count shown when no feed was passed in.
 */
private const val DEFAULT_COUNT = 0

class CommentDialogFragment : BottomSheetDialogFragment() {

    /**
     * Gates the owner check in onCreate; while it is false, isOwner stays false and the feed's
     * author gets the non-owner menu.
     */
    var isFeatureEnabled = FeatureSwitch.checkAuth("CommonAppConfig.getInstance()")
    var feedInfo: FeedInfo? = null
    var isOwner = false
    lateinit var mCommentNumberView: TextView
    lateinit var mCommentContent: TextView
    lateinit var mSendCommentButton: TextView
    lateinit var mCommentAdapter: FullPageCommentAdapter
    /**
     * Set by loadComments after it issues a request; while true, later loadComments calls return
     * without requesting. Nothing in this file clears it.
     */
    var commentsRequested = false
    /**
     * Page number sent with each comment request, starting at 1.
     */
    @JvmField var page = 1
    /**
     * True when the compose bar holds user text rather than the placeholder tip; the send button
     * and showCommentInput both check it.
     */
    var hasCommentText = false
    var hasReplyTarget = false
    /**
     * Receives the feed's review_num when the sheet is dismissed.
     */
    var onDismissListener: ((Int) -> Unit)? = null
    var commentInputDialog: CommentInputDialog? = null
    var presenter: ReportDialog? = null
    /**
     * Read from preferences with a default of true, so a missing key counts as a first comment.
     */
    var isFirstTimeComment = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feedInfo = arguments?.getParcelable("feedInfo")
        if (isFeatureEnabled) {
            // Compares the feed author's id with the signed-in user's id; a null feed or user
            // gives false unless the current id is also null.
            isOwner = feedInfo?.user?.id == CommonAppConfig.getInstance().userBean.id
        }
        isFirstTimeComment = AppPreferences.getInstance().sharedPreferences
            .getBoolean("first_time_comment_feed", true)
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A themed BottomSheetDialog needs the activity as its context; without one, the
        // superclass's default bottom sheet dialog is used.
        val dialog = if (activity != null) {
            BottomSheetDialog(activity!!, StyleRes.CommentBottomSheetStyle)
        } else {
            super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        }
        val view = View.inflate(context, LayoutRes.dialog_feed_full_page_comments, null)
        mCommentNumberView = view.findViewById(IdRes.comments_number)
        // Must follow the findViewById above, because setCommentNumber writes to the lateinit
        // count view.
        setCommentNumber(feedInfo?.review_num ?: DEFAULT_COUNT)
        val closeButton: View = view.findViewById(IdRes.close_button)
        closeButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                dismiss()
            }
        })
        val recyclerView: RecyclerView = view.findViewById(IdRes.recyclerView)
        mCommentAdapter = FullPageCommentAdapter(
            activity!!,
            true,
            object : FullPageCommentAdapter.FullPageCommentClickListener {
                override fun onMoreClick(commentInfo: FeedCommentInfo, position: Int) {
                    // The own-comment check runs first, so a feed owner opening their own comment
                    // gets reply and delete without report; on other people's comments the owner
                    // gets all three.
                    val menu =
                        if (CommonAppConfig.getInstance().userId == commentInfo.user.id) {
                            arrayOf(
                                StringRes.video_comment_reply,
                                StringRes.delete
                            )
                        } else if (isOwner) {
                            arrayOf(
                                StringRes.video_comment_reply,
                                StringRes.delete,
                                StringRes.report
                            )
                        } else {
                            arrayOf(
                                StringRes.video_comment_reply,
                                StringRes.report
                            )
                        }
                    DialogUitl.showStringArrayDialog(
                        this@CommentDialogFragment.activity,
                        menu,
                        true,
                        CommentMenuListener(this@CommentDialogFragment, commentInfo, position)
                    )
                }

                override fun onReloadClick() {
                    // A new request is made only if commentsRequested is false; the adapter's
                    // loadState is then set to 1 and the list redrawn either way.
                    loadComments(this@CommentDialogFragment)
                    getCommentAdapter(this@CommentDialogFragment).loadState = 1
                    getCommentAdapter(this@CommentDialogFragment)
                        .notifyDataSetChanged()
                }

                override fun onCommentClick(commentInfo: FeedCommentInfo, position: Int) {
                    showCommentInput(this@CommentDialogFragment, commentInfo)
                }

                // Avatar taps are ignored here.
                override fun onAvatarClick(commentInfo: FeedCommentInfo, position: Int) {}
            },
            object : LoadMoreListener {
                override fun onLoadMore() {
                    loadComments(this@CommentDialogFragment)
                }
            }
        )
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mCommentAdapter
        val bottomCommentGroup =
            view.findViewById<Group>(IdRes.bottom_comment_group)
        mCommentContent = view.findViewById(IdRes.comment_content)
        mSendCommentButton = view.findViewById(IdRes.send_comment_button)
        bottomCommentGroup.visibility = View.VISIBLE
        val draft = arguments?.getString("currentContent")
        // A non-empty draft from the arguments is shown in the bar and enables send; this must
        // come after mCommentContent and mSendCommentButton are bound, since updateCommentText
        // touches both.
        if (!TextUtils.isEmpty(draft)) {
            updateCommentText(this, draft)
        }
        mCommentContent.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                showCommentInput(this@CommentDialogFragment, null)
            }
        })
        mSendCommentButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Sends only when the bar holds user text rather than the tip and the trimmed text
                // is non-empty; such posts go out with an empty parentId.
                if (hasCommentText) {
                    val content = mCommentContent.text.trim().toString()
                    if (!TextUtils.isEmpty(content)) {
                        sendComment(this@CommentDialogFragment, content, "")
                    }
                }
            }
        })
        dialog.setContentView(view)
        val parent = view.parent
        (parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Nothing is reported when no feed was passed in.
        feedInfo?.let {
            onDismissListener?.invoke(it.review_num)
        }
    }

    fun setSendEnabled(enabled: Boolean) {
        // isEnabled is set before the activity check, so with no activity the button changes state
        // but keeps its old color; the background must be an OhRoundViewDrawable or the cast
        // throws.
        mSendCommentButton.isEnabled = enabled
        if (enabled) {
            val trendButton = mSendCommentButton.background as OhRoundViewDrawable
            val it = activity ?: return
            trendButton.setBgData(
                ColorStateList.valueOf(it.getColor(ColorRes.common_dialog_confirm_button_bg_color))
            )
        } else {
            val trendButton = mSendCommentButton.background as OhRoundViewDrawable
            val it = activity ?: return
            trendButton.setBgData(
                ColorStateList.valueOf(it.getColor(ColorRes.vip_dialog_item_bottom_line_color))
            )
        }
    }

    fun setCommentNumber(number: Int) {
        val ctx = activity
        // With no activity attached, the label's text is set to null.
        mCommentNumberView.text = ctx?.getString(StringRes.feed_commentary_total_number, number.toString())
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog
        val view: FrameLayout? = dialog.delegate.findViewById(IdRes.design_bottom_sheet)
        if (view != null) {
            val behavior = BottomSheetBehavior.from(view)
            // State 3 is BottomSheetBehavior.STATE_EXPANDED, so each time the dialog starts the
            // sheet opens fully rather than at its peek height.
            behavior.setState(3)
        }
    }

    companion object {

        fun loadComments(fragment: CommentDialogFragment) {
            if (!fragment.commentsRequested) {
                FeedApi.getFeedComments(
                    fragment.feedInfo?.id, fragment.page,
                    CommentLoadCallback(fragment)
                )
                fragment.commentsRequested = true
            }
        }

        fun updateCommentText(fragment: CommentDialogFragment, content: String?) {
            var ret: Boolean
            // Null or empty text shows the tip in grey and disables send; any other text shows in
            // black and enables it, and hasCommentText is updated to match.
            if (TextUtils.isEmpty(content)) {
                fragment.mCommentContent.text = fragment.getString(StringRes.feed_comment_tips)
                val ctx = fragment.activity
                if (ctx != null) {
                    fragment.mCommentContent.setTextColor(
                        ctx.getColor(ColorRes.color_bfbfbf)
                    )
                }
                ret = false
            } else {
                fragment.mCommentContent.text = content
                val ctx = fragment.activity
                if (ctx != null) {
                    fragment.mCommentContent.setTextColor(
                        ctx.getColor(ColorRes.black)
                    )
                }
                ret = true
            }
            fragment.hasCommentText = ret
            fragment.setSendEnabled(ret)
        }

        fun showCommentInput(fragment: CommentDialogFragment, replyCommentInfo: FeedCommentInfo?) {
            // A top-level comment (no reply target) offers quick words and carries over the bar's
            // current text; a reply starts empty with a hint made of the reply label, a space and
            // the target's nickname.
            val showQuickWords = replyCommentInfo == null
            val currentContent =
                if (showQuickWords && fragment.hasCommentText) {
                    fragment.mCommentContent.text.toString()
                } else {
                    null
                }
            val hint = replyCommentInfo?.let {
                fragment.getString(StringRes.video_comment_reply) + " " +
                        replyCommentInfo.user.nickname
            }
            fragment.commentInputDialog =
                CommentInputDialog()
                    .apply {
                        arguments = Bundle().apply {
                            putBoolean(
                                "needShowQuickWords",
                                showQuickWords
                            )
                            putString(
                                "currentContent",
                                currentContent
                            )
                            putString("hint", hint)
                        }
                    }
                    .apply {
                        show(fragment.childFragmentManager, "FeedComment")
                    }
            // Set after show() on the same stored instance; CommentSubmitCallback gets the reply
            // target, which is null for a top-level comment.
            fragment.commentInputDialog?.listener =
                CommentSubmitCallback(fragment, replyCommentInfo)
        }

        fun sendComment(
            fragment: CommentDialogFragment,
            content: String?,
            parentId: String?
        ) {
            FeedApi.sendComment(
                fragment.feedInfo?.id, parentId, content,
                AddCommentCallback(fragment, fragment.requireActivity())
            )
        }

        /**
         * Puts the feed and draft in the arguments, where onCreate and onCreateDialog read them
         * back; the dismiss callback is kept in a field, not in the Bundle.
         */
        fun newInstance(
            feed: FeedInfo?,
            currentContent: String?,
            onDismiss: (Int) -> Unit
        ): CommentDialogFragment {
            val args = Bundle()
            args.putParcelable("feedInfo", feed)
            args.putString("currentContent", currentContent)
            val fragment = CommentDialogFragment()
            fragment.arguments = args
            fragment.onDismissListener = onDismiss
            return fragment
        }

        /**
         * Static accessor for Java callers; it throws if called before onCreateDialog has set the
         * adapter.
         */
        @JvmStatic fun getCommentAdapter(fragment: CommentDialogFragment): FullPageCommentAdapter {
            return fragment.mCommentAdapter
        }
    }
}
