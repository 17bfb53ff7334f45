/*
 * Shows the ringing screen for a one-to-one video call on the audience side, for both a call this
 * user places and one they receive. onViewCreated copies the call details from the fragment
 * arguments into fields inherited from CallRingFragment. It then sets up a cover image, an
 * optional muted background video played through AliPlayer onto a TextureView, the accept and
 * reject controls, and the price, avatar and name. Finally it starts the base class ring and
 * 60-second timeout, and uses chatRequestResult to either send the start-call signal or post a
 * busy or stop message on the shared timeoutHandler.
 */
package app.anchor

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import image.ImageLoader
import app.res3.ChatV2Ids
import app.res3.DrawableIds
import app.res3.LayoutIds
import app.res3.ResStrings
import app.signal.CallSignalSender
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.widget.roundwidget.OhRoundLinearLayout

/**
 * 观众端接收通话请求的Fragment
 */
class AudienceIncomingCallFragment : CallRingFragment() {

    /**
     * Read by VideoSurfaceListener to attach and detach the display surface; it stays null when no
     * video URL is supplied, so every use here goes through a safe call.
     */
    @JvmField
    var player: AliPlayer? = null

    /**
     * Kept only so onDestroyView can cancel the infinitely repeating pulse; it is set only for a
     * received call.
     */
    private var acceptAnimator: ObjectAnimator? = null

    override fun onReset() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutIds.fragment_chat_v2_audience_incoming_call,
            container,
            false
        )
    }

    /**
     * Cancels the pulse before the base class stops the ringtone and clears pending timeout
     * messages, so the infinite animation does not keep running against a torn-down view.
     */
    override fun onDestroyView() {
        acceptAnimator?.cancel()
        acceptAnimator = null
        super.onDestroyView()
    }

    /**
     * Playback is stopped and released when the fragment itself is destroyed, not when its view
     * is; with no video URL both calls are no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
    }

    /**
     * Together with onResume, this ties background playback to the fragment being in the
     * foreground; onResume calls start() again to continue the video.
     */
    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.start()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Get arguments
        if (arguments != null) {
            // IS_ACTIVE true means this user placed the call; it picks the outgoing ringtone in
            // the base class, hides the accept controls and allows the start signal at the end of
            // this method.
            isOutgoing = arguments!!.getBoolean("IS_ACTIVE", false)
            roomId = arguments!!.getString("ROOM_ID")
            streamId = arguments!!.getString("STREAM_ID")
            uid = arguments!!.getString("UID")
            avatarUrl = arguments!!.getString("AVATAR")
            name = arguments!!.getString("NAME")
            price = arguments!!.getString("PRICE")
            arguments!!.getInt("ANCHOR_LEVEL")
            isRobot = arguments!!.getBoolean("IS_ROBOT")
            needPlayRing = arguments!!.getBoolean("NEED_PLAY_CALL_RING")
            // When the bundle lacks this key, getInt returns 0, which the end of this method
            // treats as a successful request; without any arguments the field keeps its base
            // default of -1.
            chatRequestResult = arguments!!.getInt("CHAT_REQUEST_RESULT")
            chatToken = arguments!!.getString("CHAT_TOKEN")
            videoUrl = arguments!!.getString("VIDEO_URL")
            videoCover = arguments!!.getString("VIDEO_COVER")
            // When arguments exist, a missing key yields 0 rather than null, because getInt
            // returns a primitive default.
            moduleSource = arguments!!.getInt("module_Source")
        }

        // Prefers the video cover over the avatar for the full-screen background; for example, a
        // null or empty cover with an avatar set shows the avatar.
        val showUrl =
            if ((videoCover != null && videoCover != "")) videoCover else avatarUrl
        // call_income_bg is passed for both fallback image slots.
        ImageLoader.loadImage(
            activity, showUrl,
            requireView().findViewById<ImageView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_root_bg),
            DrawableIds.call_income_bg, DrawableIds.call_income_bg
        )

        // The local copy lets the mutable inherited field be smart-cast to non-null inside the
        // block below.
        val videoUrl = videoUrl

        // The background video is built only when a URL exists; otherwise player stays null and
        // only the cover image is shown.
        if (videoUrl != null && videoUrl != "") {
            // 获取AliPlayer实例
            player = AliPlayerFactory.createAliPlayer(activity)
            // 开启自动播放
            player?.setAutoPlay(true)
            // 设置播放器音量
            player?.setVolume(1f)
            //设置画面显示模式为填充
            player?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
            // 手动设置缓存配置
            val cacheConfig = CacheConfig()
            // 开启缓存功能
            cacheConfig.mEnable = true
            // 能够缓存的单个文件最大时长
            cacheConfig.mMaxDurationS = 100L
            // 缓存目录的位置
            cacheConfig.mDir = activity?.getCacheDir()?.absolutePath
            // 缓存目录的最大大小
            cacheConfig.mMaxSizeMB = 200
            // The cache and player config are applied before the data source is set and prepared
            // below.
            player?.setCacheConfig(cacheConfig)
            //获取当前配置
            val config = player?.getConfig()
            //设置网络超时时间, 单位ms
            config?.mNetworkTimeout = 5000
            config?.mNetworkRetryCount = 2 // 设置重试二次
            config?.mMaxDelayTime = 5000
            // 设置最大缓冲时长
            config?.mMaxBufferDuration = 50000
            // 设置高缓冲时长
            config?.mHighBufferDuration = 3000
            // 设置起播缓冲时长
            config?.mStartBufferDuration = 500
            //应用配置
            player?.setConfig(config)
            //静音播放
            player?.setMute(true)
            //设置播放完成监听
            player?.setOnCompletionListener(PlayerLoopCompletionListener(this))
            //设置第一渲染帧回调，接收后会隐藏封面显示播放画面
            player?.setOnRenderingStartListener(HideCoverOnRenderListener(this))
            //设置视频尺寸变化监听
            player?.setOnVideoSizeChangedListener(EmptyVideoSizeListener.instance)
            //设置surface
            val surface =
                requireView().findViewById<TextureView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_root_video_bg)
            // The listener gives the TextureView's surface to the player once the texture is
            // available, so the video can only render after that callback.
            surface.setSurfaceTextureListener(VideoSurfaceListener(this))

            //开始播放
            try {
                // Any exception while setting the source, preparing or starting is only logged,
                // and the screen continues with the cover image.
                val source = UrlSource()
                source.setUri(videoUrl)
                player?.setDataSource(source)
                player?.prepare()
                player?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Setup UI based on incoming/outgoing
        if (!isOutgoing) {
            // Only a received call shows the accept group and the invite tip; a placed call gets
            // only the waiting tip in the else branch.
            requireView().findViewById<Group>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_accept_group)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_accept_button)
                .setOnClickListener(FireAnswerClickListener(this))
            requireView().findViewById<TextView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_tips)
                .setText(ResStrings.chat_invite_tip_2)

            // 接听按钮的呼吸效果
            val alpha: PropertyValuesHolder =
                PropertyValuesHolder.ofFloat("alpha", 0.7f, 0.0f)
            val scaleX: PropertyValuesHolder =
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.4f)
            val scaleY: PropertyValuesHolder =
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.4f)
            val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this.requireView()
                    .findViewById<OhRoundLinearLayout>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_accept_button_animation_view),
                alpha, scaleX, scaleY
            )
            // Each 700 ms cycle grows the ring from 1.0x to 1.4x while alpha fades from 0.7 to 0;
            // RESTART jumps back to the start values instead of reversing, which gives a repeating
            // outward pulse.
            animator.setDuration(700L)
            animator.setRepeatMode(ValueAnimator.RESTART)
            animator.setRepeatCount(ValueAnimator.INFINITE)
            animator.start()
            acceptAnimator = animator
        } else {
            requireView().findViewById<TextView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_tips)
                .setText(ResStrings.chat_invite_tip_1)
        }

        //处理展示价格money
        val priceArea =
            requireView().findViewById<LinearLayout>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_price_area)
        // price为空或来源为4时隐藏
        val shouldShow: Boolean = !((this.price == null) || (this.price?.length == 0))
        val shouldHide = moduleSource != null && moduleSource == 4
        // The price is shown only when it is non-empty and moduleSource is not 4; for example,
        // price "30" with source 4 is hidden. INVISIBLE rather than GONE keeps the area's layout
        // space.
        priceArea.setVisibility(if (shouldShow && !shouldHide) View.VISIBLE else View.INVISIBLE)

        //展示价格money
        val priceText =
            requireView().findViewById<TextView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_price)
        // The text is set even when the area is hidden.
        priceText.setText(this.price)


        // Setup reject button
        requireView().findViewById<ImageView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_reject_button)
            .setOnClickListener(PlayerRejectClickListener(this))

        // Load avatar
        ImageLoader.loadAvatar(
            activity, avatarUrl,
            requireView().findViewById<RoundedImageView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_avatar)
        )

        // Set name
        requireView().findViewById<TextView>(ChatV2Ids.chat_v2_audience_incoming_call_fragment_name)
            .setText(name)

        // Start ringing
        startRinging()

        // Analytics
        if (activity != null) {
            // Logs a separate event name for robot callers; it is skipped when the fragment is not
            // attached to an activity.
            FirebaseAnalytics.getInstance(activity!!).logEvent(
                if (isRobot) "fire_popup_answer_video_rb_call" else "fire_popup_answer_video_call",
                null
            )
        }

        // Outgoing call with a successful request: send the call signal
        if (isOutgoing && chatRequestResult == 0) {
            // Sent only for a placed call whose request succeeded (result 0). Missing room and
            // stream ids become empty strings, and a null moduleSource falls back to 1.
            CallSignalSender.startCall(
                uid,
                roomId ?: "",
                1,
                false,
                false,
                streamId ?: "",
                if (moduleSource != null) moduleSource!! else 1,
                chatToken,
                PlayerCallStartCallback(this)
            )
        } else if (chatRequestResult == 1) {
            if (timeoutHandler == null) return
            // Results 1 and 2 apply whether the call is placed or received: busy is posted after
            // 2000 ms and stop after 3000 ms. Both cases in CallTimeoutHandler remove the pending
            // 60-second timeout before notifying callListener.
            timeoutHandler?.sendEmptyMessageDelayed(RING_USER_BUSY, 2000)
        } else if (chatRequestResult == 2) {
            if (timeoutHandler == null) return
            timeoutHandler?.sendEmptyMessageDelayed(
                CALL_STOP,
                3000
            )
        }
    }
}
