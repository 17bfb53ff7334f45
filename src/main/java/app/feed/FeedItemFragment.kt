/*
 * Base page of the full-screen story viewer. onCreate reads a FeedInfo from the arguments, and
 * initView then fills the publisher header, follow button, topic, text and the like, comment and
 * gift counters from it. Liking and gifting change that same FeedInfo object in place, refresh the
 * counter views and post a FeedInfoUpdateEvent carrying every count, so other screens can show the
 * same numbers. The lateinit view fields exist only after initView has run, and those updates
 * depend on that order. Subclasses supply releaseViews, which onDestroyView calls.
 */
package app.feed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.AppPreferences
import app.ToastUtil
import app.ViewUtils
import api.FeedApi
import app.config.CommonAppConfig
import app.im.offline.ChatGiftDialog
import image.ImageLoader
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.StringRes
import com.airbnb.lottie.LottieAnimationView
import com.galnovo.common.custom.expandableTextView.EdithExpandableTextView
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.bean.FeedInfo
import org.greenrobot.eventbus.EventBus

/** The pages of the full-screen story viewer extend it under this name. */
typealias FeedItemFragment = BaseFeedItemFragment

abstract class BaseFeedItemFragment : BaseLazyFragment() {
    /**
     * Only set in onCreate, and only when useAuthCheck is true; it decides whether initView shows
     * the review status line.
     */
    protected var isSelfPost = false
    var feedInfo : FeedInfo? = null
    protected var isFromUserHome = false
    /**
     * Set once a like or unlike request has been issued, and cleared in that request's onFinish,
     * so taps made while a request is open are ignored.
     */
    private var likeRequestPending = false
    private val useAuthCheck = app.callback.AuthUtils.checkAuth("CommonAppConfig.getInstance()")
    /**
     * Whatever dialog is stored here is dismissed and cleared in onDestroy.
     */
    var dialog: AppCompatDialog? = null
    private lateinit var mLikeAnimationView : LottieAnimationView
    lateinit var mFollowButton : TextView
    private lateinit var mLikeButton : ImageView
    private lateinit var mLikeNumberView : TextView
    lateinit var mCommentNumber : TextView
    lateinit var mGiftNumber : TextView

    /**
     * 打开礼物弹窗
     */
    fun showChatGiftDialog(){
        // The arguments pass the publisher id as liveUid and this feed's id as chatTargetId, with
        // chatParamType "feed", so the gift is tied to this post.
        val chatGiftDialog = ChatGiftDialog()
        val b = Bundle()
        b.putString("liveUid",feedInfo?.user?.id)
        b.putString("chatParamType","feed")
        b.putString("chatTargetId",feedInfo?.id)
        b.putBoolean("needCloseAfterSuccess",true)
        chatGiftDialog.arguments = b
        chatGiftDialog.mGiftPanelListener = (object : GiftPanelListener{

            override fun onSendGift(
                giftId: String?,
                giftGroup: String?,
                nums: String?
            ) {
                if (null != feedInfo){
                    // A missing count is treated as one gift. For example, gift_num 5 and nums "3"
                    // give 8, and nums null gives 6.
                    feedInfo!!.gift_num = feedInfo!!.gift_num + (nums ?:"1").toInt()
                    // updateSuccess reads the new gift_num from feedInfo, so the count must be
                    // increased first.
                    updateSuccess()
                    chatGiftDialog.dismissAllowingStateLoss()
                }
            }

            override fun onSendGiftError(
                giftId: String?,
                giftGroup: String?,
                nums: String?
            ) {

            }

            override fun onSendTextMsg(content: String?) {

            }

            override fun refreshCharge(coins: Int?) {

            }

        })
        chatGiftDialog.show(childFragmentManager,"ChatGiftDialogFragment")
    }

    override fun initView(view : View) {
        val btnBack = view.findViewById<View>(IdRes.btn_back)
        btnBack.setOnClickListener {
            activity?.finish()
        }
        val reviewStatus = view.findViewById<TextView>(IdRes.review_status)
        mLikeAnimationView = view.findViewById<LottieAnimationView>(IdRes.like_animation_view)

        // Only the poster's own page shows a review state. Other pages leave reviewStatus as the
        // layout defines it.
        if (isSelfPost) {
            when (feedInfo?.status) {
                "reject" -> {
                    reviewStatus.visibility = View.VISIBLE
                    reviewStatus.text = getString(StringRes.my_info_edit_verify_fail_tips)
                }
                "draft" -> {
                    reviewStatus.visibility = View.VISIBLE
                    reviewStatus.text = getString(StringRes.my_info_edit_verify_in_pending_tips)
                }
                else ->{
                    reviewStatus.visibility = View.GONE
                }
            }
        }
        val publisherAvatarView = view.findViewById<ImageView>(IdRes.publisher_avatar)
        val statusView = view.findViewById<View>(IdRes.view_user_status);
        val publisherNicknameView = view.findViewById<TextView>(IdRes.publisher_nickname)
        mFollowButton = view.findViewById<TextView>(IdRes.follow_button)
        val topicView = view.findViewById<TextView>(IdRes.tv_topic)
        val contentView = view.findViewById<EdithExpandableTextView>(IdRes.content)
        // 头像
        ImageLoader.load(activity, feedInfo?.user?.avatar_thumb,publisherAvatarView)
        publisherAvatarView.setOnClickListener {
            // Passes the publisher id and online state with the fromUserHome flag read in
            // onCreate.
            toLiveAnchor(feedInfo?.user?.id!!,feedInfo?.user?.online!!, activity, isFromUserHome = isFromUserHome)
        }
        // Drawables are fetched from the activity, so the status dot is left untouched while the
        // fragment is detached. Online value 2 uses the talking background, 3 uses the online
        // background, and anything else, including null, hides the dot.
        if(activity!=null){
            when (feedInfo?.user?.online) {
                2 -> {
                    statusView.background = activity!!.getDrawable(DrawableIds.user_state_taliking_bg);
                    statusView.visibility = View.VISIBLE;
                }
                3 -> {
                    statusView.background = activity!!.getDrawable(DrawableIds.user_state_online_bg)
                    statusView.visibility = View.VISIBLE;
                }
                else -> {
                    statusView.visibility = View.GONE
                }
            }
        }
        // 用户昵称
        publisherNicknameView.text = feedInfo?.user?.nickname
        // 按认证检查开关和用户认证状态决定是否隐藏关注按钮
        if ((useAuthCheck && feedInfo?.user?.isauth == 1) || (!useAuthCheck && feedInfo?.user?.isauth == 0)) {
            mFollowButton.visibility = View.GONE
        } else {
            // 关注按钮
            if (feedInfo?.user?.attention == 1) {
                mFollowButton.visibility = View.GONE
            } else if (feedInfo?.user?.attention == 0) {
                mFollowButton.visibility = View.VISIBLE
                mFollowButton.setOnClickListener(FollowClickListener(this))
            }
        }
        // 话题
        if(!TextUtils.isEmpty(feedInfo?.topic)){
            if(!TextUtils.isEmpty(feedInfo?.topicname)){
                topicView.visibility = View.VISIBLE
                topicView.text = feedInfo?.topicname
                topicView.setOnClickListener{
                    // The topic screen receives both the id and the display name as extras.
                    val intent = Intent(activity,com.galnovo.main.activity.TopicStoryActivity::class.java)
                    intent.putExtra("topicId",feedInfo?.topic)
                    intent.putExtra("topicName",feedInfo?.topicname)
                    this@BaseFeedItemFragment.startActivity(intent)
                }
            }else{
                topicView.visibility = View.GONE
            }
        }else{
            topicView.visibility = View.GONE
        }
        // 正文内容
        if(!TextUtils.isEmpty(feedInfo?.content)){
            contentView.visibility = View.VISIBLE
            // The view is bound to the feed before its text is set.
            contentView.bind(feedInfo)
            contentView.content = feedInfo?.content
        }else{
            contentView.visibility = View.GONE
        }
        // 点赞按钮
        mLikeButton = view.findViewById<ImageView>(IdRes.like_button)
        mLikeNumberView = view.findViewById<TextView>(IdRes.like_number)
        // A null feed shows 0 for each counter rather than an empty text.
        mLikeNumberView.text = (feedInfo?.like_num ?: 0).toString()
        mLikeButton.isSelected = feedInfo?.is_like == 1
        ViewUtils.expandTouchArea(mLikeButton, 20)
        // Both the heart and its number toggle the like without the large animation.
        mLikeButton.setOnClickListener {
            toggleLike(false)
        }
        mLikeNumberView.setOnClickListener {
            toggleLike(false)
        }
        val commentButton = view.findViewById<View>(IdRes.comment_button)
        ViewUtils.expandTouchArea(commentButton, 20)
        commentButton.setOnClickListener(CommentsClickListener(this))
        // 评论数量
        mCommentNumber = view.findViewById<TextView>(IdRes.comment_number)
        // The comment button and the comment count use different listener classes.
        mCommentNumber.setOnClickListener(CommentClickListener(this))
        mCommentNumber.text = (feedInfo?.review_num ?: 0).toString()

        val giftButton = view.findViewById<View>(IdRes.gift_button)
        ViewUtils.expandTouchArea(giftButton, 20)
        giftButton.setOnClickListener {
            showChatGiftDialog()
        }
        // 礼物数量
        mGiftNumber = view.findViewById<TextView>(IdRes.gift_number)
        mGiftNumber.setOnClickListener {
            showChatGiftDialog()
        }
        mGiftNumber.text = (feedInfo?.gift_num ?: 0).toString()
    }

    override fun onCreate(savedInstanceState : Bundle?){
        super.onCreate(savedInstanceState)
        val b = arguments
        if(b!=null){
            // The feed arrives as a Parcelable under FEED_INFO_BEAN. Without arguments, feedInfo
            // stays null and every view falls back to its empty state.
            feedInfo = b.getParcelable("FEED_INFO_BEAN")
            isFromUserHome = b.getBoolean("IS_FROM_USER_HOME")
        }

        if(useAuthCheck){
            // equals on the nullable id gives false when the feed or its user is missing, so such
            // a page never counts as the user's own post.
            isSelfPost = feedInfo?.user?.id.equals(CommonAppConfig.getInstance().userBean.id)
        }

        val pref = AppPreferences.getInstance().preferences
        val firstTimeComment = pref.getBoolean("first_time_comment_feed",true)
    }

    protected fun getLikeAnimationView() = mLikeAnimationView

    /** After a gift was sent from this page: shows the new count and tells the other lists. */
    fun updateSuccess() {
        // Returns without touching the views when there is no feed.
        val info = feedInfo ?: return
        mGiftNumber.text = info.gift_num.toString()
        EventBus.getDefault().post(FeedInfoUpdateEvent(info.id, info.like_num, info.review_num, info.gift_num, info.is_like, info.user.attention))
    }

    abstract fun releaseViews()

    fun toggleLike(animateLike: Boolean) {
        // Ignores the tap while the previous like or unlike request has not finished.
        if (likeRequestPending) return

        // The current is_like decides the direction: 1 sends an unlike, and any other value,
        // including null, sends a like.
        if(feedInfo?.is_like == 1){
            FeedApi.unlikeFeed(feedInfo?.id,object : NoArrayDataHttpCallback(){
                override fun onFinish() {
                    super.onFinish()
                    likeRequestPending = false
                }
                override fun onSuccess(code : Int,msg : String?,info: String?) {
                    // Drops the result when the activity is gone (null) or finishing, because the
                    // views may no longer be usable.
                    if (activity?.isFinishing != false) {
                        return
                    }
                    if(code == 0){
                        feedInfo?.let {
                            // For example, like_num 10 with is_like 1 becomes 9 with is_like 0.
                            // The event then carries 9 to the other lists.
                            feedInfo -> feedInfo.like_num = feedInfo.like_num - 1
                            feedInfo.is_like = 0

                            mLikeButton.isSelected = false
                            mLikeNumberView.text = feedInfo.like_num.toString()

                            val feedInfoUpdateEvent = FeedInfoUpdateEvent(
                                id = feedInfo.id,
                                like_num = feedInfo.like_num,
                                review_num = feedInfo.review_num,
                                gift_num = feedInfo.gift_num,
                                is_like = feedInfo.is_like,
                                user_attention = feedInfo.user.attention
                            )
                            EventBus.getDefault().post(feedInfoUpdateEvent)
                        }

                    }else{
                        // A failed request only shows the server message, and only when there is
                        // one. Count and button stay unchanged.
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtil.show(msg)
                        }
                    }
                }
            })
        }else{
            FeedApi.likeFeed(feedInfo?.id,object : NoArrayDataHttpCallback(){
                override fun onSuccess(code : Int,msg : String?,info: String?) {
                    if (activity?.isFinishing != false) {
                        return
                    }
                    if(code == 0){
                        feedInfo?.let {
                            // For example, like_num 10 with is_like 0 becomes 11 with is_like 1.
                            feedInfo ->  feedInfo.like_num = feedInfo.like_num + 1
                            feedInfo.is_like = 1
                            mLikeButton.isSelected = true // 修改为 点赞按钮
                            mLikeNumberView.text = feedInfo.like_num.toString()
                            val feedInfoUpdateEvent = FeedInfoUpdateEvent(
                                id = feedInfo.id,
                                like_num = feedInfo.like_num,
                                review_num = feedInfo.review_num,
                                gift_num = feedInfo.gift_num,
                                is_like = feedInfo.is_like,
                                user_attention = feedInfo.user.attention
                            )
                            EventBus.getDefault().post(feedInfoUpdateEvent)
                        }

                        // When asked, plays the full-size like animation and hides it again after
                        // 1500 ms, unless the activity has gone away by then.
                        if (animateLike) {
                            getLikeAnimationView().setVisibility(View.VISIBLE)
                            getLikeAnimationView().playAnimation()
                            getLikeAnimationView().postDelayed(
                                {
                                    if (activity?.isFinishing != false) {
                                        return@postDelayed
                                    }
                                    getLikeAnimationView().setVisibility(View.GONE)
                                },
                                1500
                            )
                        }
                    }else{
                        if(!TextUtils.isEmpty(msg)){
                            ToastUtil.show(msg)
                        }
                    }
                }
                override fun onFinish() {
                    super.onFinish()
                    likeRequestPending = false
                }
            })
        }
        // The flag is raised after the request is handed to FeedApi. Its onFinish clears it again.
        likeRequestPending = true
    }

    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // releaseViews runs after the view hierarchy has been torn down by super.
        releaseViews()
    }
}
