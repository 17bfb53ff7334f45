/*
 * Handles the server reply to a video view request and, on success, plays the video in
 * WelsaRioVideoActivity. Code 0 sends a message push when a price is set, hides the cover and pay
 * controls, and shows the video surface. It then builds and configures a new AliPlayer stored on
 * the activity, sets the source, prepares, starts and posts VideoBurnedEvent. The surface reaches
 * the player through VideoSurfaceCallback. Code 1005 opens the charge dialog, and other codes show
 * the message as a toast.
 */
package app.welsario

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.SurfaceView
import androidx.constraintlayout.widget.Group
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.galnovo.common.welsario.WelsaRioVideoActivity
import com.galnovo.common.event.VideoBurnedEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.utils.DialogUitl
import com.galnovo.common.widget.roundwidget.OhRoundLinearLayout
import app.ToastUtil
import app.config.CommonAppConfig
import app.config.IdRes
import org.greenrobot.eventbus.EventBus

/**
 * 视频加载回调。
 */
class VideoLoadCallback(
    private val activity: WelsaRioVideoActivity
) : HttpCallback() {
    override fun onSuccess(code: Int, message: String, info: Array<out String>?) {
        when (code) {
            0 -> {
                val currentPrice = activity.contentPrice
                // A null price skips the push. The push goes out before the finishing check, so a
                // closing activity still sends it.
                if (currentPrice != null) {
                    val nickName = CommonAppConfig.getInstance().userBean.userNiceName
                    val avatar = AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()")
                    CommonHttpUtil.messagePush(
                        8,
                        2,
                        nickName,
                        currentPrice,
                        avatar,
                        activity.toUid,
                        SilentPushCallback()
                    )
                }

                // A finishing activity gets no view changes, no player and no burned event.
                if (activity.isFinishing) return

                // The content group and the SurfaceView become visible, while the cover, tips,
                // coin area and video icon are hidden.
                activity.findViewById<ImageView>(IdRes.burn_after_reading_video_activity_blur_bg).visibility = View.GONE
                activity.findViewById<ImageView>(IdRes.burn_after_reading_video_activity_fire_icon).visibility = View.GONE
                activity.findViewById<TextView>(IdRes.burn_after_reading_video_activity_burn_tips).visibility = View.GONE
                activity.findViewById<TextView>(IdRes.burn_after_reading_video_activity_tap_to_read_tips).visibility = View.GONE
                activity.findViewById<OhRoundLinearLayout>(IdRes.burn_after_reading_video_activity_coin_area).visibility = View.GONE
                activity.findViewById<Group>(IdRes.burn_after_reading_video_activity_image_content_group).visibility = View.VISIBLE
                activity.findViewById<SurfaceView>(IdRes.burn_after_reading_video_activity_video_view).visibility = View.VISIBLE
                activity.findViewById<ImageView>(IdRes.burn_after_reading_video_activity_video_icon).visibility = View.GONE

                // Each successful reply creates a new player and assigns it to activity.player.
                // The calls below read that nullable field each time, hence the ?. calls.
                activity.player = AliPlayerFactory.createAliPlayer(activity.mContext)
                // With autoplay on, playback begins once prepare completes, alongside the explicit
                // start call below.
                activity.player?.setAutoPlay(true)
                activity.player?.setVolume(1.0f)
                activity.player?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
                // Turns on disk caching in the app cache directory, limited by mMaxDurationS of
                // 100 and mMaxSizeMB of 200.
                activity.player?.setCacheConfig(
                    CacheConfig().apply {
                        mEnable = true
                        mMaxDurationS = 100L
                        mDir = activity.mContext.cacheDir.absolutePath
                        mMaxSizeMB = 200
                    }
                )

                // The config is read, edited and written back with setConfig; a null player leaves
                // config null, so every edit is skipped. The buffer thresholds rise in order:
                // start 500, high 3000, max 50000. The network settings are a timeout of 5000 and
                // 2 retries.
                val config = activity.player?.config
                config?.mNetworkTimeout = 5000
                config?.mNetworkRetryCount = 2
                config?.mMaxDelayTime = 5000
                config?.mMaxBufferDuration = 50000
                config?.mHighBufferDuration = 3000
                config?.mStartBufferDuration = 500
                activity.player?.setConfig(config)

                // Listeners are attached before the source is set, so they are in place when
                // prepare and start run.
                activity.player?.setOnLoadingStatusListener(VideoLoadingListener(activity))
                activity.player?.setOnStateChangedListener(VideoStateListener(activity))
                activity.player?.setOnErrorListener(PlayerErrorListener(activity))
                activity.player?.setOnInfoListener(PlayerInfoListener(activity))
                activity.player?.setOnCompletionListener(VideoCompletionListener(activity))
                activity.player?.setOnRenderingStartListener(RenderingStartListener(activity))

                // The player gets a display only when the surface is created; VideoSurfaceCallback
                // keeps the player in step with the surface after that.
                activity.findViewById<SurfaceView>(IdRes.burn_after_reading_video_activity_video_view)
                    .holder.addCallback(
                        VideoSurfaceCallback(activity)
                    )

                // An exception from setting the source, prepare or start is printed and swallowed.
                // VideoBurnedEvent is still posted below.
                try {
                    val urlSource = UrlSource()
                    urlSource.setUri(activity.mVideoUrl)
                    activity.player?.setDataSource(urlSource)
                    activity.player?.prepare()
                    activity.player?.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                EventBus.getDefault()
                    .post(VideoBurnedEvent(activity.mVideoId, activity.mVideoUrl))
            }
            1005 -> {
                DialogUitl.showChargeDialog(
                    "screen_profile_view_private_video",
                    "achorpage_PrivateContent"
                )
            }
            else -> ToastUtil.show(message)
        }
    }
}
