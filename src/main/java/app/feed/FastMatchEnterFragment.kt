/*
 * Runs the fast-match entry screen: an intro with an avatar bubble animation, a matching phase,
 * and a matched-anchor card with video preview. Pressing the continue button fades the bubbles and
 * calls startMatching, which shows a loading group, cycles avatars, and after 500 ms sends the
 * match request with the user's uid and token. ChatLiveImEvent messages from the matched anchor
 * then decide the outcome: actions 4 or 11 open the audience chat, and action 5 hides the card and
 * starts matching again. matchedAnchor and audienceParam hold the pending call; onResume,
 * onDestroyView and the event handler all read or clear them.
 */
package app.feed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import app.AppRouter
import app.DensityUtil
import app.DensityUtils
import app.FontUtil
import app.NoDoubleClickListener
import app.config.CommonAppConfig
import app.message.ReportCallback
import app.res2.R
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.PlayerConfig
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.bean.ChatV2AudienceParam
import com.galnovo.common.bean.FastMatchConfigBean
import com.galnovo.common.custom.EdithPopupBubbleView
import com.galnovo.common.http.HttpClient
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.im.event.ChatLiveImEvent
import com.galnovo.main.bean.FastMatchedAnchorInfoBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import image.ImageLoader
import permission.ProcessResultUtil
import lb.PlayerConfigurator
import anim.SmoothInterpolator
import bundle.BundleBuilder
import report.EventReporter
import stats.PageStatEvent
import stats.ReportEvent
import org.greenrobot.eventbus.EventBus
import call.CallManager
import app.signal.CallSignalSender
import analytics.Analytics
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The view must exist for most methods here, since they all look up widgets through requireView(),
 * which throws once the view is destroyed.
 */
class FastMatchEnterFragment : Fragment() {
    companion object {
        /**
         * Packs the nickname and avatar URL of a callee who could not answer, the match config,
         * and whether the screen sits inside the main tab. onViewCreated reads them back under the
         * same keys.
         */
        fun newInstance(
            toName: String?,
            avatarUrl: String?,
            bean: FastMatchConfigBean?,
            fromTab: Boolean,
        ): FastMatchEnterFragment {
            val fragment = FastMatchEnterFragment()
            val arguments = BundleBuilder.create(
                "toName",
                toName,
                "avatarUrl",
                avatarUrl,
            )
            arguments.putParcelable("fastMatchConfig", bean)
            arguments.putBoolean(
                "isFastMatchInMainTab",
                fromTab,
            )
            fragment.arguments = arguments
            return fragment
        }

    }

    /**
     * Read from the arguments in onViewCreated. It supplies the matching-user count, the coin
     * price and the avatar list for the loading cycle.
     */
    @JvmField var matchConfig: FastMatchConfigBean? = null
    /**
     * This file only reads and clears these two. When both are non-null, a call to the matched
     * anchor is pending, and onDestroyView cancels it.
     */
    @JvmField var matchedAnchor: FastMatchedAnchorInfoBean? = null
    @JvmField var audienceParam: ChatV2AudienceParam? = null
    lateinit var mAliPlayer: AliPlayer
    var fastMatchInMainTab = false
    /**
     * This file only sets it to false. onPause, onResume and setFragmentVisible check it before
     * pausing or starting the player.
     */
    var isVideoPlaying = false
    /**
     * Set once the anchor accepts, so duplicate accept events open the chat only once. onResume
     * uses it to detect a return from the chat and restart matching.
     */
    @JvmField var hasConnected = false

    /**
     * Cleared whenever a match is accepted, rejected or reset, and when the view is destroyed.
     * Nothing in this file posts to it.
     */
    @JvmField var handler: Handler = Handler()

    /**
     * Next position in latest_anchor_avatar to show. It survives between cycles, so matching
     * resumes where the previous round stopped.
     */
    var avatarIndex = 0
    // Cycles the loading avatar through the latest anchor avatars every 500 ms.
    val avatarCycleHandler = object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Returning here without rescheduling ends the cycle for good once the activity is
            // gone or finishing.
            if (activity==null ||activity!!.isFinishing) return
            matchConfig?.run {
                val avatarPaths = latest_anchor_avatar
                // A null avatar list skips the load but still falls through to the reschedule
                // below, so the handler keeps ticking.
                avatarPaths ?: return@run
                val size = avatarPaths.size
                if (size > 0) {
                    val currentActivity = activity
                    // Example: with 3 paths, successive ticks load index 0, 1 and 2, leaving
                    // avatarIndex at 3.
                    val path = avatarPaths[avatarIndex++]
                    val loadingAvatar = requireView().findViewById<RoundedImageView>(R.id.fast_match_enter_fragment_loading_avatar)
                    if (currentActivity != null && !ImageLoader.isDestroyed(currentActivity)) {
                        Glide.with(currentActivity)
                            .load(path).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(loadingAvatar)
                    }
                }
                // Wraps back to the first avatar. With an empty list the index stays at 0 and no
                // image is loaded.
                if (avatarIndex >= size) {
                    avatarIndex = 0
                }
            }
            // Each tick queues the next one. The chain stops only through the activity check above
            // or removeCallbacksAndMessages in hideLoading or onDestroyView.
            sendEmptyMessageDelayed(0, 500)
        }
    }
    var helpUtil: ProcessResultUtil? = null

    /**
     * Drops the current match without reporting anything and restarts matching. It follows the
     * same steps as the rejection branch of onChatLiveImEvent.
     */
    fun resetMatch() {
        matchedAnchor = null
        audienceParam = null
        hideMatchedAnchor()
        startMatching()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_fast_match_enter, container, false)
    }

    
    override fun onDestroyView() {
        // Both handlers are cleared before the view goes away; a later avatar tick would otherwise
        // call requireView() on a destroyed view.
        avatarCycleHandler.removeCallbacksAndMessages(null)
        handler?.removeCallbacksAndMessages(null)
        mAliPlayer?.stop()
        mAliPlayer?.release()
        // Pairs with the register call in onViewCreated, so events are received only while the
        // view exists.
        EventBus.getDefault().unregister(this)
        // A still-pending call is ended locally, then cancelled to the anchor with a report
        // callback, and a report event is sent with the anchor's uid.
        if (matchedAnchor != null && audienceParam != null) {
            CallManager.endCall(matchedAnchor!!.uid, audienceParam!!.roomId, "0",null)
            CallSignalSender.cancelCall(
                matchedAnchor!!.uid,
                1,
                ReportCallback(
                    matchedAnchor!!.uid,
                    "action:1",
                    "FastMatch入口，退出界面。观众向主播发起通话，观众主动取消通话"
                )
            )
            matchedAnchor?.run {
                val reportEvent = ReportEvent("01010000000", uid, 12)
                EventReporter.report(reportEvent)
            }
        }
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onChatLiveImEvent(event: ChatLiveImEvent) {
        // Events from anyone other than the current matched anchor are ignored.
        if (activity != null && !activity!!.isFinishing) {
            if (event.senderId == matchedAnchor?.uid) {
                // The action arrives as a string and is parsed to an integer. 4 and 11 are treated
                // as accept, 5 as reject, and other values are ignored.
                when (event.action.toInt()) {
                    4, 11 -> {
                        // Guards against a second accept event opening the chat again.
                        if (!hasConnected) {
                            val reportEvent = ReportEvent("01010000000", matchedAnchor?.uid, 22)
                            EventReporter.report(reportEvent)
                            // The preview stops before the chat opens, and isVideoPlaying is
                            // cleared so onResume will not restart it.
                            mAliPlayer.stop()
                            isVideoPlaying=false
                            // The anchor's stream id, platform and version from the event are
                            // copied into the audience parameters that the chat screen receives.
                            audienceParam?.run {
                                playStreamId = event.anchorPlayUrl
                                oppositeSidePlatform = event.platform
                                oppositeSideVersion = event.version
                            }
                            AppRouter.openAudienceChat(audienceParam)
                            hasConnected = true
                            handler.removeCallbacksAndMessages(null)
                        }
                    }
                    // On rejection the match is cleared before hideMatchedAnchor and startMatching
                    // run, so onDestroyView no longer sees a pending call. Then a new match
                    // request goes out.
                    5 -> {
                        if (event.senderId == matchedAnchor?.uid) {
                            val reportEvent = ReportEvent("01010000000", matchedAnchor?.uid, 23)
                            EventReporter.report(reportEvent)
                            matchedAnchor = null
                            audienceParam = null
                            hideMatchedAnchor()
                            startMatching()
                            handler.removeCallbacksAndMessages(null)
                        }
                    }
                }
            }
        }
    }

    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens before anything else in view setup, so events that arrive during
        // setup are still delivered.
        EventBus.getDefault().register(this)
        EventReporter.report(PageStatEvent("01010220000", "", "", "", "", 22))
        helpUtil = ProcessResultUtil(activity)
        // Inside the main tab, the back button and top logo are hidden. Otherwise the back button
        // closes the screen.
        arguments?.run {
            fastMatchInMainTab = getBoolean("isFastMatchInMainTab")
        }
        matchConfig = arguments?.getParcelable("fastMatchConfig")
        val toNick = arguments?.getString("toName")
        val toAvatarUrl = arguments?.getString("avatarUrl")
        if (fastMatchInMainTab) {
            requireView().findViewById<ImageView>(R.id.fast_match_enter_fragment_back_button).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.fast_match_enter_fragment_top_logo).visibility =
                View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.fast_match_enter_fragment_back_button).setOnClickListener(
                CloseClickListener(
                    this
                )
            )
        }

        // The connecting animation uses a night or day resource according to the current dark-mode
        // setting.
        requireView().findViewById<LottieAnimationView>(R.id.fast_match_enter_fragment_match_connecting_animation_view).setAnimation(if (DensityUtils.isDarkMode(activity)) R.raw.fast_match_connecting_night else R.raw.fast_match_connecting_not_night)
        mAliPlayer = AliPlayerFactory.createAliPlayer(activity)
        // Autoplay is off, so the preview starts only when the player is started explicitly.
        // Looping keeps the anchor preview running until it is stopped.
        mAliPlayer.setAutoPlay(false)
        mAliPlayer.setVolume(1f)
        mAliPlayer.setLoop(true)
        // Caching is turned on with a 100-second maximum duration and a 200 MB maximum size,
        // stored in the activity's cache directory.
        val cacheConfig: CacheConfig = PlayerConfigurator.createCacheConfig(mAliPlayer, IPlayer.ScaleMode.SCALE_ASPECT_FILL)
        cacheConfig.mEnable = true
        cacheConfig.mMaxDurationS = 100
        cacheConfig.mDir = activity?.cacheDir?.absolutePath
        cacheConfig.mMaxSizeMB = 200
        mAliPlayer.setCacheConfig(cacheConfig)
        val config: PlayerConfig = mAliPlayer.config
        //设置网络超时时间。
        config.mNetworkTimeout = 5000
        //设置最大延迟时间。
        config.mMaxDelayTime = 5000
        //设置缓冲区最大时长。
        config.mMaxBufferDuration = 50000
        //设置网络重试次数。
        config.mNetworkRetryCount = 2
        //设置高缓冲时长。
        config.mHighBufferDuration = 3000
        //设置起播缓冲区时长。
        config.mStartBufferDuration = 500
        //重新设置config
        mAliPlayer.config = config
        // Rendering is tied to the surface's lifecycle through PlayerSurfaceCallback.
        requireView().findViewById<SurfaceView>(R.id.fast_match_enter_fragment_matched_anchor_video).holder.addCallback(
            PlayerSurfaceCallback(this))
        // The "could not answer" tip appears only when a callee nickname was passed in. It slides
        // in on the next frame and slides out 3000 ms later.
        if (!TextUtils.isEmpty(toNick)) {
            ImageLoader.loadImage(
                activity,
                toAvatarUrl,
                requireView().findViewById(R.id.fast_match_enter_fragment_call_dismiss_tips_avatar)
            )
            requireView().findViewById<TextView>(R.id.fast_match_enter_fragment_call_dismiss_tips_title).text =
                getString(R.string.can_not_answer_tips, toNick)
            requireView().findViewById<CardView>(R.id.fast_match_enter_fragment_call_dismiss_tips_group)
                .post(TipsSlideInRunnable(this))
            requireView().findViewById<CardView>(R.id.fast_match_enter_fragment_call_dismiss_tips_group)
                .postDelayed(TipsSlideOutRunnable(this), 3000)
        }
        // Runs last, after the player and tips are set up.
        setupViews()
    }

    fun setupViews() {
        // Restores the intro state (bubble view, start group and bottom buttons) that
        // startMatching hides.
        requireView().findViewById<EdithPopupBubbleView>(R.id.fast_match_enter_fragment_match_start_popup_bubble_view).visibility =
            View.VISIBLE
        requireView().findViewById<Group>(R.id.fast_match_enter_fragment_start_fast_match_group).visibility =
            View.VISIBLE
        requireView().findViewById<Group>(R.id.fast_match_enter_fragment_bottom_button_group).visibility =
            View.VISIBLE
        requireView().findViewById<OhRoundTextView>(R.id.fast_match_enter_fragment_continue_button).setText(
            getString(
                R.string.fast_match
            )
        )
        requireView().findViewById<OhRoundTextView>(R.id.fast_match_enter_fragment_continue_button).setOnClickListener(object :
            NoDoubleClickListener() {
            
            // The bubble fades over 500 ms, and PopupHideListener runs when the fade ends.
            // Matching starts at once, without waiting for the fade.
            override fun onNoDoubleClick(v: View?) {
                Analytics.track("01010220101", 15)
                val alphaAnimation = ObjectAnimator.ofFloat(
                    requireView().findViewById<EdithPopupBubbleView>(R.id.fast_match_enter_fragment_match_start_popup_bubble_view),
                    "alpha",
                    1f,
                    0f
                )
                alphaAnimation.duration = 500
                alphaAnimation.interpolator = SmoothInterpolator()
                alphaAnimation.addListener(PopupHideListener(this@FastMatchEnterFragment))
                alphaAnimation.start()
                startMatching()
            }
        })
        // Outside the main tab, the break button reads "back" and finishes the activity.
        if (!fastMatchInMainTab) {
            requireView().findViewById<TextView>(R.id.fast_match_enter_fragment_break_button).text =
                getString(
                    R.string.back
                )
            requireView().findViewById<TextView>(R.id.fast_match_enter_fragment_break_button).setOnClickListener(object :
                NoDoubleClickListener() {
                
                override fun onNoDoubleClick(v: View?) {
                    Analytics.track("01010220102", 19)
                    activity?.finish()
                }
            })
        } else {
            // Inside the main tab, the button has no text and its listener swallows clicks.
            requireView().findViewById<TextView>(R.id.fast_match_enter_fragment_break_button).text =
                ""
            requireView().findViewById<TextView>(R.id.fast_match_enter_fragment_break_button).setOnClickListener(
                NoOpClickListener()
            )
        }
        FontUtil.applyFont(requireView().findViewById<TextView>(R.id.fast_match_enter_fragment_match_user_number))
        // A missing config shows a count of 0 and an empty price.
        requireView().findViewById<TextView>(R.id.fast_match_enter_fragment_match_user_number).text =
            (matchConfig?.matching_user_count ?: 0).toString()
        requireView().findViewById<TextView>(R.id.fast_match_enter_fragment_video_call_price).text =
            matchConfig?.match_coin ?: ""
        // Both lists start with a capacity of 16. The loop below fills popupBubbleViews with 10
        // views and matchViews with 8.
        val matchViews: ArrayList<RoundedImageView> = ArrayList(16)
        val popupBubbleViews: ArrayList<RoundedImageView> = ArrayList(16)
        // Positions 4 and 8 become plain colored circles that appear only among the bubbles. The
        // other 8 positions get a white 4 dp border and are added to both lists, so they can carry
        // avatars.
        for (i in 0..9) {
            if (i == 8) {
                val roundedImageView = RoundedImageView(activity)
                roundedImageView.isOval = (true)
                roundedImageView.scaleType = (ImageView.ScaleType.CENTER_CROP)
                roundedImageView.setImageResource(R.color.fast_match_enter_popup_bubble_color_2)
                popupBubbleViews.add(roundedImageView)
            } else if (i == 4) {
                val roundedImageView = RoundedImageView(activity)
                roundedImageView.isOval = true
                roundedImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                roundedImageView.setImageResource(R.color.fast_match_enter_popup_bubble_color_1)
                popupBubbleViews.add(roundedImageView)
            } else {
                val roundedImageView = RoundedImageView(activity)
                roundedImageView.isOval = true
                roundedImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                roundedImageView.borderColor = resources.getColor(R.color.white)
                roundedImageView.borderWidth = DensityUtil.dpToPx(4).toFloat()
                matchViews.add(roundedImageView)
                popupBubbleViews.add(roundedImageView)
            }
        }
        // The bubble view is emptied first, so calling setupViews again does not stack old
        // bubbles. The start animation is posted so it runs after the view has been laid out.
        requireView().findViewById<EdithPopupBubbleView>(R.id.fast_match_enter_fragment_match_start_popup_bubble_view)
            .removeAllViews()
        requireView().findViewById<EdithPopupBubbleView>(R.id.fast_match_enter_fragment_match_start_popup_bubble_view)
            .post(FastMatchStartAnimation(this, popupBubbleViews, matchViews))
    }

    fun hideMatchedAnchor() {
        // The card shrinks and fades over 400 ms. It is hidden and the player is stopped only when
        // the animation ends, if the view still exists.
        val holder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        val holder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        val holder3 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        // The card's scaleX, scaleY and alpha all run from 1 to 0 together on one animator.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<CardView>(R.id.fast_match_enter_fragment_matched_anchor_display_container),
            holder1,
            holder2,
            holder3
        )
        animator.duration = 400
        animator.interpolator = SmoothInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                // The animation can end after the view has been destroyed. In that case it returns
                // and touches neither widgets nor the player.
                if (view == null) return
                requireView().findViewById<CardView>(R.id.fast_match_enter_fragment_matched_anchor_display_container).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.fast_match_enter_fragment_matched_anchor_info_group).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.fast_match_enter_fragment_match_connecting_group).visibility =
                    View.GONE
                mAliPlayer.stop()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        animator.start()
        // Cleared when the shrink begins rather than when it ends, so a pause or visibility change
        // during the 400 ms will not restart the preview.
        isVideoPlaying = false
    }

    fun hideLoading() {
        requireView().findViewById<Group>(R.id.fast_match_enter_fragment_loading_group).visibility =
            View.GONE
        // Hides the loading group and stops the avatar cycle started by startMatching.
        avatarCycleHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        // Only a preview that is marked as playing gets paused.
        if (isVideoPlaying) {
            mAliPlayer.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A set hasConnected flag means the user is back from the chat opened on accept. The old
        // match is cleared and a fresh search begins instead of resuming the preview.
        if (hasConnected){
            matchedAnchor = null
            audienceParam = null
            hideMatchedAnchor()
            startMatching()
        }else{
            if (isUserVisible && isVideoPlaying) {
                mAliPlayer.start()
            }
        }
        // Reset each time the fragment resumes, so the restart above happens only once per
        // connection.
        hasConnected = false
    }

    @JvmField var hasStarted = false
    var isUserVisible = true
    /**
     * Records the visibility state for onResume. The player starts only when the host reports the
     * page visible and the fragment itself is visible; any other combination pauses it.
     */
    fun setFragmentVisible(isVisibleToUser: Boolean) {
        isUserVisible = isVisibleToUser
        if (isVisibleToUser && isVisible) {
            if (isVideoPlaying) {
                mAliPlayer.start()
            }
        } else {
            if (isVideoPlaying) {
                mAliPlayer.pause()
            }
        }
    }

    /**
     * Swaps the intro groups for the loading group, starts the avatar cycle at once, and sends the
     * match request after a delay.
     */
    fun startMatching() {
        requireView().findViewById<Group>(R.id.fast_match_enter_fragment_start_fast_match_group).visibility =
            View.GONE
        requireView().findViewById<Group>(R.id.fast_match_enter_fragment_bottom_button_group).visibility =
            View.GONE
        requireView().findViewById<Group>(R.id.fast_match_enter_fragment_loading_group).visibility =
            View.VISIBLE
        // Sends the first tick without delay. After that the handler reschedules itself every 500
        // ms.
        avatarCycleHandler.sendEmptyMessage(0)
        // The request is posted on the loading group view, not on handler, so clearing handler
        // does not cancel it. MatchedAnchorCallback handles the response.
        requireView().findViewById<Group>(R.id.fast_match_enter_fragment_loading_group)
            .postDelayed(object : Runnable {
                override fun run() {
                    val callback = MatchedAnchorCallback(this@FastMatchEnterFragment)
                    HttpClient.getInstance().get("Match.UserFastMatch", "fastMatch")
                        .params("uid", CommonAppConfig.getInstance().getUid()).params(
                            "token", CommonAppConfig.getInstance().getToken()
                        ).execute(callback)
                }
            }, 500)

        // A page-stat event is reported every time matching starts, including each restart after a
        // rejection or a return from the chat.
        EventReporter.report(PageStatEvent("01010220200", "", "", "", "", 22))
    }

    /**
     * Installed on the break button inside the main tab, where clicks should do nothing.
     */
    class NoOpClickListener : NoDoubleClickListener() {
        
        override fun onNoDoubleClick(v: View?) {}
    }

}
