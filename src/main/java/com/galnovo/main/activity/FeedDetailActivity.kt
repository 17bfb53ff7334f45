/*
 * Shows one feed post in detail: a top area with the publisher, text, media and like, comment and
 * gift counters, and a bottom area of comment and gift lists, stacked in a continuous nested
 * scroll layout. initNestedContent reads the FeedInfo from the intent, picks a top layout by media
 * kind, binds the views and wires click listeners, many of them helper classes that receive the
 * activity. The companion's static helpers work on the activity's public fields, so those helpers
 * and callbacks can update the comment bar, counters and report options from outside. mFeedInfo is
 * the shared state: counts written to it are mirrored to the top counters and the bottom tab
 * titles. The lateinit views can be used only after initNestedContent has run.
 */
package com.galnovo.main.activity

import app.ui.list.CommentAdapter
import app.ui.list.GiftAdapter
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import api.FeedApi
import org.greenrobot.eventbus.EventBus
import app.callback.AuthUtils
import app.callback.CommentSendListener
import app.callback.EmojiChipAdder
import app.callback.FeedActionClickListener
import app.callback.FeedCommentListener
import app.callback.FeedCommentLoader
import app.callback.FeedCommentSubmitCallback
import app.callback.FeedDetailReportClickListener
import app.callback.FeedGiftLoader
import app.callback.FeedLikeClickListener
import app.callback.FeedOpenClickListener
import app.callback.FeedPhotoFirstClickListener
import app.callback.FeedPhotoIndexClickListener
import app.callback.FeedReviewCountUpdater
import app.callback.FeedTopicClickListener
import app.callback.FeedUserChatClickListener
import app.callback.FeedVideoClickListener
import app.callback.FollowStateListener
import callback.GiftSuccessHider
import app.callback.RefreshClickListener
import app.callback.ReportFeedItemClickListener
import callback.ReportOptionsCallback
import app.callback.TagViewFactory
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.ChatGiftBean
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedBottomAreaBehavior
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedScrollLayout
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedTopAreaBehavior
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedTopConstraintLayout
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.utils.DialogUitl
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import com.galnovo.main.R
import com.galnovo.main.bean.FeedCommentInfo
import com.galnovo.main.bean.FeedGiftInfo
import com.galnovo.main.bean.FeedInfo
import com.galnovo.main.views.FeedDetailContinuousBottomView
import com.galnovo.main.views.MultipleCountImagesView
import app.config.CommonAppConfig
import app.dialog2.CommentInputDialog
import stats.PageStatEvent
import app.im.offline.ChatGiftDialog
import image.ImageLoader
import report.EventReporter
import app.dialog.ReportDialog
import app.AppPreferences
import app.AppRouter
import app.NoDoubleClickListener
import app.ViewUtils

class FeedDetailActivity : CommonBaseActivity() {

    /**
     * Static helpers that take the activity explicitly and change its fields and views, so code
     * holding only an activity reference can drive the comment bar and counters.
     */
    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun appendQuickWord(activity: FeedDetailActivity, word: String) {
            // With no user text yet, the word replaces the grey hint, switches to black text and
            // enables sending. Otherwise it is appended only if the result fits: 135 existing
            // characters plus a 5-character word gives 140 and is appended, but a 6-character word
            // gives 141 and is silently dropped.
            if (!activity.hasCommentText) {
                activity.mCommentContent.text = word
                activity.mCommentContent.setTextColor(activity.getColor(R.color.black))
                activity.hasCommentText = true
                activity.updateSendButtonState(true)
            } else {
                val length = activity.mCommentContent.text.length
                // quick words are only appended while the comment stays within 140 characters
                if (140 >= word.length + length) {
                    activity.mCommentContent.text = activity.mCommentContent.text.toString() + word
                }
            }
        }

        @JvmStatic
        fun followPublisher(activity: FeedDetailActivity) {
            CommonHttpUtil.setAttention(activity.mFeedInfo?.user?.id, FollowStateListener(activity))
        }

        /**
         * Keeps two separate once-only flags, one per option set. The alternate set is requested
         * with code 7 and the normal set with code 6.
         */
        @JvmStatic
        fun loadReportOptions(activity: FeedDetailActivity, isAlternate: Boolean) {
            // each set of report options is requested only once
            if (!isAlternate && !activity.mReportLoadedNormal || isAlternate && !activity.mReportLoadedAlt) {
                CommonHttpUtil.getReportOptionsV2(if (isAlternate) 7 else 6, ReportOptionsCallback(activity, isAlternate))
                // The flag is set as soon as the request is issued, not when the callback answers.
                // A repeat call made while the first request is pending, or after it finishes,
                // sends nothing.
                if (isAlternate) {
                    activity.mReportLoadedAlt = true
                } else {
                    activity.mReportLoadedNormal = true
                }
            }
        }

        /**
         * Null and empty text both restore the grey hint string and clear hasCommentText. Because
         * the send button checks hasCommentText, the hint itself is never sent as a comment.
         */
        @JvmStatic
        fun setCommentText(activity: FeedDetailActivity, text: String?) {
            val hasText: Boolean
            if (TextUtils.isEmpty(text)) {
                activity.mCommentContent.text = activity.getString(R.string.feed_comment_tips)
                activity.mCommentContent.setTextColor(activity.getColor(R.color.color_bfbfbf))
                hasText = false
            } else {
                activity.mCommentContent.text = text
                activity.mCommentContent.setTextColor(activity.getColor(R.color.black))
                hasText = true
            }
            activity.hasCommentText = hasText
            activity.updateSendButtonState(hasText)
        }

        @JvmStatic
        fun showCommentDialog(activity: FeedDetailActivity, replyCommentInfo: FeedCommentInfo?) {
            // A draft is carried into the dialog only for a new top-level comment that already
            // holds user text. A reply always opens empty, with a "reply + nickname" hint instead.
            val draftText = if (replyCommentInfo == null && activity.hasCommentText) {
                activity.mCommentContent.text.toString()
            } else {
                null
            }
            var hint: String? = null
            if (replyCommentInfo != null) {
                hint = activity.getString(R.string.video_comment_reply) + " " + replyCommentInfo.user.nickname
            }
            // The first argument is true exactly when this is not a reply.
            val commentDialog = CommentInputDialog.newInstance(replyCommentInfo == null, draftText, hint)
            activity.mCommentDialog = commentDialog
            commentDialog.show(activity.supportFragmentManager, "FeedComment")
            // The listener is attached after show. It keeps the reply target so the sent text can
            // go to the right comment.
            activity.mCommentDialog?.listener = CommentSendListener(activity, replyCommentInfo)
        }

        @JvmStatic
        fun updateReviewNum(activity: FeedDetailActivity, reviewNum: Int) {
            activity.mFeedInfo?.let { info ->
                info.review_num = reviewNum
                activity.mTopCommentNumber.text = info.review_num.toString()
                activity.mBottomView.mTitleNumbers[0]?.text = info.review_num.toString()
            }
        }
    }

    lateinit var mCoordinator: OhContinuousNestedScrollLayout
    lateinit var mLikeIcon: ImageView
    lateinit var mLikeNumberView: TextView
    lateinit var mFollowButton: TextView
    lateinit var mTopCommentNumber: TextView
    lateinit var mGiftNumber: TextView
    lateinit var mBottomCommentArea: View
    lateinit var mCommentContent: TextView
    lateinit var mSendCommentButton: TextView
    lateinit var mCommentAdapter: CommentAdapter
    lateinit var mGiftAdapter: GiftAdapter
    lateinit var mBottomView: FeedDetailContinuousBottomView

    @JvmField var mIsOwnFeed = false
    @JvmField var mFromUserHome = false
    @JvmField var mFeedInfo: FeedInfo? = null
    /**
     * Media kind of the post: 1 for a single image or any non-video, non-image type, 2 for more
     * than one image, 3 for video. It selects the top layout and the media binding branch.
     */
    @JvmField var mContentType = 1
    @JvmField var mFlagOne = false
    @JvmField var mFlagTwo = false
    @JvmField var mFlagThree = false
    @JvmField var mFirstTimeComment = false
    @JvmField var mCommentPage = 1
    @JvmField var mGiftPage = 1
    /**
     * True only while comment_content holds the user's own text rather than the hint.
     * appendQuickWord, setCommentText and the send button all depend on it.
     */
    @JvmField var hasCommentText = false
    /**
     * Only declared and initialised here; nothing in this class reads or writes it.
     */
    @JvmField var mCommentTask: ReportDialog? = null
    @JvmField var mGiftTask: ReportDialog? = null
    @JvmField var mCommentDialog: CommentInputDialog? = null
    /**
     * The gift-sent confirmation popup. It is kept so a newer popup or onDestroy can dismiss it.
     */
    @JvmField var mGiftDialog: AppCompatDialog? = null
    /**
     * Once-only guards used by loadReportOptions, one for each report option set.
     */
    @JvmField var mReportLoadedNormal = false
    @JvmField var mReportLoadedAlt = false
    @JvmField var mUseAlternateLayout = AuthUtils.checkAuth("CommonAppConfig.getInstance()")

    override fun getLayoutId(): Int = R.layout.activity_feed_detail

    /**
     * Builds the whole screen in dependency order. The FeedInfo and mContentType come first
     * because the top layout choice needs them. Then the top area is bound, then the bottom lists,
     * then the comment bar, and finally the status and intent-driven adjustments.
     */
    override fun initNestedContent() {
        super.initNestedContent()
        mFeedInfo = intent.getParcelableExtra("BUNDLE_FEED_INFO")
        val type = mFeedInfo?.type
        // Examples: "video" gives 3; "image" with 3 pictures gives 2; "image" with 1 picture or a
        // null list gives 1; any other type gives 1.
        mContentType = if (type == "video") {
            3
        } else if (type == "image") {
            if ((mFeedInfo?.images?.size ?: 0) > 1) 2 else 1
        } else {
            1
        }
        // mIsOwnFeed is computed only in the alternate layout. Otherwise it stays false, and the
        // review status block below is skipped.
        if (mUseAlternateLayout) {
            val feedUserId = mFeedInfo?.user?.id
            mIsOwnFeed = feedUserId == CommonAppConfig.getInstance().userBean.id
        }
        mFromUserHome = intent.getBooleanExtra("BUNDLE_FROM_USER_HOME", false)
        findViewById<View>(R.id.back_button).setOnClickListener { finish() }
        val moreButton = findViewById<View>(R.id.more_button)
        if (mUseAlternateLayout) {
            moreButton.visibility = View.GONE
        } else {
            moreButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    DialogUitl.showStringArrayDialog(this@FeedDetailActivity, arrayOf(R.string.report), true, ReportFeedItemClickListener(this@FeedDetailActivity))
                }
            })
        }
        mCoordinator = findViewById(R.id.coordinator)
        // Only the multi-image kind uses the multiple-item layout. Single image and video share
        // the single-item layout, which holds the imageView used by both.
        val layoutId = if (2 == mContentType) R.layout.feed_detail_top_layout_multiple_item else R.layout.feed_detail_top_layout_single_item
        val contentView = layoutInflater.inflate(layoutId, mCoordinator, false) as OhContinuousNestedTopConstraintLayout
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The top area takes only the
        // height its content needs.
        val params = CoordinatorLayout.LayoutParams(-1, -2)
        params.setBehavior(OhContinuousNestedTopAreaBehavior(this))
        mCoordinator.setTopAreaView(contentView, params)
        val avatarView = findViewById<ImageView>(R.id.publisher_avatar)
        val nicknameView = findViewById<TextView>(R.id.publisher_nickname)
        mFollowButton = findViewById(R.id.follow_button)
        val reviewStatus = findViewById<TextView>(R.id.review_status)
        val contentText = findViewById<TextView>(R.id.content)
        ImageLoader.loadAvatar(this, mFeedInfo?.user?.avatar_thumb, avatarView)
        avatarView.setOnClickListener(FeedUserChatClickListener(this))
        nicknameView.text = mFeedInfo?.user?.nickname
        if (mIsOwnFeed) {
            // Only the owner sees review status. "draft" shows the pending text and "reject" shows
            // the failure text.
            when (mFeedInfo?.status) {
                "draft" -> {
                    reviewStatus.visibility = View.VISIBLE
                    reviewStatus.text = getString(R.string.my_info_edit_verify_in_pending_tips)
                }
                "reject" -> {
                    reviewStatus.visibility = View.VISIBLE
                    reviewStatus.text = getString(R.string.my_info_edit_verify_fail_tips)
                }
                else -> reviewStatus.visibility = View.GONE
            }
        }
        // The isauth value that hides the follow button flips with the layout mode: 1 in the
        // alternate layout, 0 otherwise.
        val authCheck = if (mUseAlternateLayout) {
            mFeedInfo?.user?.isauth == 1
        } else {
            mFeedInfo?.user?.isauth == 0
        }
        if (authCheck) {
            mFollowButton.visibility = View.GONE
        } else if (mFeedInfo?.user != null && mFeedInfo?.user?.attention == 1) {
            mFollowButton.visibility = View.GONE
        } else if (mFeedInfo?.user != null && mFeedInfo?.user?.attention == 0) {
            mFollowButton.setOnClickListener(FeedDetailReportClickListener(this))
        }
        val content = mFeedInfo?.content
        if (!TextUtils.isEmpty(content)) {
            contentText.visibility = View.VISIBLE
            contentText.text = mFeedInfo?.content
        } else {
            contentText.visibility = View.GONE
        }
        if (mContentType == 1) {
            val imageView = findViewById<View>(R.id.imageView) as ImageView
            ImageLoader.loadImage(this, mFeedInfo?.images?.getOrNull(0)?.small, imageView)
            imageView.setOnClickListener(FeedPhotoFirstClickListener(this))
        } else if (mContentType == 2) {
            val imagesView = findViewById<View>(R.id.imagesView) as MultipleCountImagesView
            imagesView.setImageCount(mFeedInfo?.images?.size ?: 0)
            // setImageCount receives the image list size, so each child view index lines up with
            // an image at the same index.
            for (indexed in imagesView.childImageViewList.withIndex()) {
                ImageLoader.loadImage(this, mFeedInfo?.images?.get(indexed.index)?.small, indexed.value)
                indexed.value.setOnClickListener(FeedPhotoIndexClickListener(this, indexed))
            }
        } else if (mContentType == 3) {
            val imageView = findViewById<View>(R.id.imageView) as ImageView
            val playButton = findViewById<View>(R.id.video_play_button)
            playButton.visibility = View.VISIBLE
            // A video shows the cover of its first video with a play button over it. Tapping the
            // cover goes to FeedVideoClickListener.
            ImageLoader.loadImage(this, mFeedInfo?.videos?.get(0)?.cover, imageView)
            imageView.setOnClickListener(FeedVideoClickListener(this))
        }
        mLikeIcon = findViewById(R.id.like_button)
        mLikeNumberView = findViewById(R.id.like_number)
        // A null feed counts as 0. Zero likes leave the counter's layout text unchanged, because
        // text is set only for positive counts.
        val likeCount = mFeedInfo?.like_num ?: 0
        if (likeCount > 0) {
            mLikeNumberView.text = likeCount.toString()
        }
        mLikeIcon.isSelected = mFeedInfo?.let { it.is_like == 1 } ?: false
        // The small like, comment and gift controls get their touch areas widened by 20 so they
        // are easier to hit.
        ViewUtils.expandTouchArea(mLikeIcon, 20)
        mLikeIcon.setOnClickListener(FeedLikeClickListener(this))
        val topCommentButton = findViewById<View>(R.id.top_comment_button)
        ViewUtils.expandTouchArea(topCommentButton, 20)
        topCommentButton.setOnClickListener(FeedOpenClickListener(this))
        mTopCommentNumber = findViewById(R.id.comment_number)
        mTopCommentNumber.text = (mFeedInfo?.review_num ?: 0).toString()
        val giftButton = findViewById<View>(R.id.gift_button)
        ViewUtils.expandTouchArea(giftButton, 20)
        giftButton.setOnClickListener(FeedActionClickListener(this))
        mGiftNumber = findViewById(R.id.gift_number)
        ViewUtils.expandTouchArea(mGiftNumber, 20)
        mGiftNumber.setOnClickListener(RefreshClickListener(this))
        mGiftNumber.text = (mFeedInfo?.gift_num ?: 0).toString()
        val topicView = findViewById<TextView>(R.id.tv_topic)
        if (!TextUtils.isEmpty(mFeedInfo?.topic)) {
            if (!TextUtils.isEmpty(mFeedInfo?.topicname)) {
                topicView.visibility = View.VISIBLE
                topicView.text = mFeedInfo?.topicname
                topicView.setOnClickListener(FeedTopicClickListener(this))
            } else {
                topicView.visibility = View.GONE
            }
        } else {
            topicView.visibility = View.GONE
        }
        val stateView = findViewById<View>(R.id.view_user_status)
        when (mFeedInfo?.user?.online) {
            2 -> {
                stateView.background = getDrawable(R.drawable.user_state_taliking_bg)
                stateView.visibility = View.VISIBLE
            }
            3 -> {
                stateView.background = getDrawable(R.drawable.user_state_online_bg)
                stateView.visibility = View.VISIBLE
            }
            else -> stateView.visibility = View.GONE
        }
        // The bottom area fills the coordinator (-1, -1 is MATCH_PARENT both ways). It receives
        // both adapters before the count update is posted to run after layout.
        mBottomView = FeedDetailContinuousBottomView(this)
        val bottomParams = CoordinatorLayout.LayoutParams(-1, -1)
        bottomParams.setBehavior(OhContinuousNestedBottomAreaBehavior())
        mCoordinator.setBottomAreaView(mBottomView, bottomParams)
        mCommentAdapter = CommentAdapter(this, true, FeedCommentListener(this), FeedCommentLoader(this))
        mGiftAdapter = GiftAdapter(this, FeedGiftLoader(this))
        mBottomView.mCommentAdapter = mCommentAdapter
        mBottomView.mGiftAdapter = mGiftAdapter
        mBottomView.post(FeedReviewCountUpdater(this))
        mBottomCommentArea = findViewById(R.id.bottom_comment_area)
        mCommentContent = findViewById(R.id.comment_content)
        mSendCommentButton = findViewById(R.id.send_comment_button)
        val quickWordsContainer = findViewById<LinearLayout>(R.id.quick_words_container)
        // Chips appear in the container in call order, text words and emoji mixed. Both factories
        // write into the same container.
        val addQuickWord = TagViewFactory(this, quickWordsContainer)
        val addEmoji = EmojiChipAdder(this, quickWordsContainer)
        addQuickWord.invoke(getString(R.string.feed_comment_quick_word_awesome))
        addQuickWord.invoke(getString(R.string.feed_comment_quick_word_good))
        addEmoji.invoke("\ud83d\udc4d")
        addQuickWord.invoke(getString(R.string.feed_comment_quick_word_wow))
        addEmoji.invoke("\u2764\ufe0f")
        addEmoji.invoke("\ud83d\ude0d")
        addQuickWord.invoke(getString(R.string.feed_comment_quick_word_attractive))
        addEmoji.invoke("\ud83d\ude18")
        addEmoji.invoke("\ud83d\ude02")
        addEmoji.invoke("\ud83d\ude1d")
        mCommentContent.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                showCommentDialog(this@FeedDetailActivity, null)
            }
        })
        mSendCommentButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // Sends only real user text that is not blank after trimming. A comment of only
                // spaces is ignored.
                if (hasCommentText) {
                    val content = mCommentContent.text.trim().toString()
                    if (!TextUtils.isEmpty(content)) {
                        val callback = FeedCommentSubmitCallback(this@FeedDetailActivity, this@FeedDetailActivity)
                        FeedApi.sendComment(mFeedInfo?.id, "", content, callback)
                    }
                }
            }
        })
        // A post under review or rejected cannot be reported, commented on or liked, so those
        // controls are hidden whatever was set above.
        if (mFeedInfo?.status == "draft" || mFeedInfo?.status == "reject") {
            moreButton.visibility = View.GONE
            mBottomCommentArea.visibility = View.GONE
            mLikeIcon.visibility = View.GONE
            mLikeNumberView.visibility = View.GONE
        }
        // Optional entry action from the caller. 1 opens the comment dialog after layout. 2 moves
        // the bottom pager to its second page and opens the gift panel. Any other value, including
        // the default 0, does nothing.
        val withIntent = intent.getIntExtra("BUNDLE_INTENT_WITH", DEFAULT_INT)
        when (withIntent) {
            1 -> {
                mLikeIcon.post {
                    showCommentDialog(this@FeedDetailActivity, null)
                }
            }
            2 -> {
                mBottomView.post(object : Runnable {
                    override fun run() {
                        mBottomView.viewPager?.currentItem = 1
                    }
                })
                showGiftDialog()
            }
        }
        // Defaults to true when the preference has never been stored.
        mFirstTimeComment = AppPreferences.getInstance().prefs.getBoolean("first_time_comment_feed", true)
        EventReporter.report(PageStatEvent(mFeedInfo?.user?.id, mFeedInfo?.id, 20))
    }

    /**
     * Opens the gift panel for this feed and publisher. On a successful send it updates the local
     * list, the counters and other screens without reloading from the server.
     */
    fun showGiftDialog() {
        val dialog = ChatGiftDialog()
        val bundle = Bundle()
        bundle.putString("liveUid", mFeedInfo?.user?.id)
        bundle.putString("chatParamType", "feed")
        bundle.putString("chatTargetId", mFeedInfo?.id)
        bundle.putBoolean("needCloseAfterSuccess", true)
        dialog.arguments = bundle
        dialog.mGiftPanelListener = object : ChatGiftDialog.GiftPanelListener {
            override fun onGiftSent(gift: ChatGiftBean, sendNum: Int) {
                // The callback can arrive after the screen starts closing. Updating views or
                // showing a dialog then is skipped.
                if (!isFinishing) {
                    dialog.dismissAllowingStateLoss()
                    val user = CommonAppConfig.getInstance().userBean
                    // Builds a gift entry from the current user and the sent gift. It is inserted
                    // at position 0 so the new gift shows first in the list at once.
                    val giftInfo = FeedGiftInfo()
                    val feedUser = FeedCommentInfo.FeedCommentUser()
                    feedUser.nickname = user.userNiceName
                    feedUser.avatar = user.avatar
                    feedUser.id = user.id
                    val feedGift = FeedGiftInfo.FeedGift()
                    feedGift.thumb = gift.icon
                    feedGift.id = gift.id.toString()
                    feedGift.name = gift.name
                    giftInfo.user = feedUser
                    giftInfo.gift = feedGift
                    giftInfo.num = sendNum
                    mGiftAdapter.gifts.add(0, giftInfo)
                    // A loadState of 2 is moved to 3 before the list is redrawn.
                    if (2 == mGiftAdapter.loadState) {
                        mGiftAdapter.loadState = 3
                    }
                    mGiftAdapter.notifyDataSetChanged()
                    // Example: gift_num 4 and sendNum 3 give 7, shown on the top counter and on
                    // the second bottom tab title. With no feed, nothing is written.
                    val newGiftNum = (mFeedInfo?.gift_num ?: 0) + sendNum
                    mFeedInfo?.let { info ->
                        info.gift_num = newGiftNum
                        mGiftNumber.text = info.gift_num.toString()
                        mBottomView.mTitleNumbers[1]?.text = info.gift_num.toString()
                    }
                    // Broadcasts all current counters and the like and follow state together, so
                    // subscribers elsewhere can resync this feed from a single event.
                    mFeedInfo?.let { info ->
                        EventBus.getDefault().post(FeedInfoUpdateEvent(info.id, info.like_num, info.review_num, info.gift_num, info.is_like, info.user.attention))
                    }
                    // Any earlier confirmation popup is closed first, so at most one is showing.
                    // The new popup cannot be dismissed by back or by touching outside it.
                    mGiftDialog?.dismiss()
                    mGiftDialog = AppCompatDialog(this@FeedDetailActivity, R.style.dialog)
                    mGiftDialog?.setContentView(R.layout.dialog_feed_send_gift_success)
                    val icon = mGiftDialog?.findViewById<ImageView>(R.id.gift_icon)
                    ImageLoader.loadImage(this@FeedDetailActivity, gift.icon, icon)
                    mGiftDialog?.findViewById<TextView>(R.id.gift_number)?.text = sendNum.toString()
                    mGiftDialog?.setCancelable(false)
                    mGiftDialog?.setCanceledOnTouchOutside(false)
                    mGiftDialog?.show()
                    // GiftSuccessHider is posted to run 1.5 seconds later. It is posted on
                    // mLikeIcon only as a convenient handler.
                    mLikeIcon.postDelayed(GiftSuccessHider(this@FeedDetailActivity), 1500L)
                }
            }

            override fun onChargeClick() {
                AppRouter.openRechargeDialog(null, "feedDetail", "feedDetail", true)
            }
        }
        dialog.show(supportFragmentManager, "ChatGiftDialogFragment")
    }

    /**
     * Enables or disables the button and recolours its background. The cast requires the button's
     * background to be an OhRoundViewDrawable; any other drawable throws here.
     */
    fun updateSendButtonState(enabled: Boolean) {
        mSendCommentButton.isEnabled = enabled
        val buttonBg = mSendCommentButton.background as OhRoundViewDrawable
        if (enabled) {
            buttonBg.setBgData(ColorStateList.valueOf(getColor(R.color.common_dialog_confirm_button_bg_color)))
        } else {
            buttonBg.setBgData(ColorStateList.valueOf(getColor(R.color.vip_dialog_item_bottom_line_color)))
        }
    }

    /**
     * Dismisses the confirmation popup before the window goes away and drops the reference to it.
     */
    override fun onDestroy() {
        mGiftDialog?.dismiss()
        mGiftDialog = null
        super.onDestroy()
    }

    override fun isFullScreenPhoto(): Boolean = true

    override fun isStatusBarWhite(): Boolean = true
}
