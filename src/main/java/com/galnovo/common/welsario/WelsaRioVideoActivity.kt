/*
 * Shows a single burn-after-reading video screen reached through the router path. main() reads the
 * video id, thumbnail, video URL, price and recipient from the intent, and closes at once if a
 * required one is missing. It then logs an analytics event, asks the server whether VIP is needed,
 * requests report options, loads the blurred thumbnail, and wires clicks to listener objects built
 * with this activity. Finally the layout is put into either the viewable state, with burn tips and
 * an optional price badge, or the burned state through showBurnedState. The player is released in
 * onDestroy.
 */
package com.galnovo.common.welsario

import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.player.AliPlayer
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.widget.roundwidget.OhRoundLinearLayout

import app.AppUtil
import app.welsario.BlurBackgroundCallback
import app.welsario.MyVipClickListener
import app.welsario.PausePlayerClickListener
import app.welsario.ReportClickListener2
import app.welsario.StartPlayerClickListener
import app.welsario.VideoCloseClickListener
import app.welsario.VideoInfoCallback
import app.welsario.VideoLoadCallback
import app.welsario.VideoVipCallback
import app.config.IdRes
import app.config.LayoutRes
import app.config.StringRes
import app.dialog.ReportDialog
import image.ImageLoader

@Route(path = "/common/WelsaRioVideoActivity")
class WelsaRioVideoActivity : CommonBaseActivity() {

    var presenter: ReportDialog? = null

    var player: AliPlayer? = null

    private var contentCanSee = false
    /**
     * Assigned only after main() passes its check; if main() finishes early, reading this or
     * mVideoUrl throws, so the companion getters need a validated activity.
     */
    lateinit var mVideoId: String
    private lateinit var mThumbUrl: String
    lateinit var mVideoUrl: String
    var contentPrice: String? = null
    var toUid: String = ""
    var isBurned = false
    var needVip = false

    var elapsedMillis: Long = 0

    var isPrepared = false
    var isLoaded = false

    var reportOptions: ReportOptionsBeanV2? = null
    var reportOptionsRequested = false

    companion object {

        const val DEFAULT_INDEX = 0

        fun getVideoUrl(activity: WelsaRioVideoActivity): String {
            return activity.mVideoUrl
        }

        fun getVideoId(activity: WelsaRioVideoActivity): String {
            return activity.mVideoId
        }

        /**
         * The spend event is sent only when a price was passed, and an empty string still passes
         * that check. The charge request is made in every case with this activity's video id.
         */
        fun chargeVideo(activity: WelsaRioVideoActivity) {
            if (activity.contentPrice != null) {
                AppUtil.sendSpendCurrencyEvent("video", activity.contentPrice!!)
            }
            CommonHttpUtil.videoCharge(activity.mVideoId, VideoLoadCallback(activity))
        }
    }

    override fun isFullScreenPhoto(): Boolean = true

    override fun canSwipeBack(): Boolean = false

    override fun getLayoutId(): Int = LayoutRes.activity_burn_after_reading_video

    override fun main() {
        super.main()

        val videoId = intent.getStringExtra("videoId")
        val thumbUrl = intent.getStringExtra("thumbUrl")
        val videoUrl = intent.getStringExtra("videoUrl")
        contentPrice = intent.getStringExtra("contentPrice")
        val toUid: String? = intent.getStringExtra("toUid")

        // All four extras must be non-null and non-empty. On failure the lateinit fields stay
        // unset, so returning before any code that reads them is required.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(thumbUrl) || TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(toUid)) {
            finish()
            return
        }
        this.mVideoId = videoId!!
        this.mThumbUrl = thumbUrl!!
        this.mVideoUrl = videoUrl!!
        this.toUid = toUid!!
        // A missing isContentCanSee extra defaults to false, which leads to the burned layout
        // below.
        contentCanSee = intent.getBooleanExtra("isContentCanSee", false)
        val contentDuration = intent.getIntExtra("contentDuration", 10)

        //add firebase
        updateUserfireBase()

        // Uses 4 when the from extra equals chat_room and 2 otherwise, including when the extra is
        // absent.
        val burnFrom = if (intent.getStringExtra("from") == "chat_room") 4 else 2
        CommonHttpUtil.checkNeedVip(burnFrom, VideoVipCallback(this))

        // The flag keeps report options from being requested more than once for this instance,
        // should main() run again.
        if (!reportOptionsRequested) {
            CommonHttpUtil.getReportOptionsV2(3, VideoInfoCallback(this))
            reportOptionsRequested = true
        }

        findViewById<ImageView>(IdRes.burn_after_reading_video_activity_close_button)
                .setOnClickListener(VideoCloseClickListener(this))
        findViewById<ImageView>(IdRes.burn_after_reading_video_activity_report_button)
                .setOnClickListener(ReportClickListener2(this))

        ImageLoader.load(mContext, mThumbUrl, BlurBackgroundCallback(this))

        findViewById<ImageView>(IdRes.burn_after_reading_video_activity_blur_bg)
                .setOnClickListener(MyVipClickListener(this))

        //show the burn tips if the content can still be seen
        if (contentCanSee) {

            findViewById<TextView>(IdRes.burn_after_reading_video_activity_burn_tips).run {
                text = getString(StringRes.burn_after_reading_tips)
            }
            findViewById<ImageView>(IdRes.burn_after_reading_video_activity_fire_icon).isSelected =
                    true
            // Only a null or empty price, or the exact string "0", hides the badge; a value such
            // as "0.0" still shows it, formatted into the price tips string.
            if (TextUtils.isEmpty(contentPrice) || "0" == contentPrice) {
                findViewById<OhRoundLinearLayout>(IdRes.burn_after_reading_video_activity_coin_area).visibility =
                        View.GONE
            } else {
                findViewById<OhRoundLinearLayout>(IdRes.burn_after_reading_video_activity_coin_area).visibility =
                        View.VISIBLE
                findViewById<TextView>(IdRes.burn_after_reading_video_activity_price).run {
                    text = getString(
                            StringRes.burn_after_reading_price_tips,
                            contentPrice
                    )
                }
            }
            findViewById<ImageView>(IdRes.burn_after_reading_video_activity_video_icon).visibility =
                    View.GONE

        } else {

            // Content that can no longer be seen goes straight to the burned layout.
            showBurnedState()
        }

        //click to pause or start the video
        findViewById<SurfaceView>(IdRes.burn_after_reading_video_activity_video_view)
                .setOnClickListener(PausePlayerClickListener(this))
        findViewById<ImageView>(IdRes.burn_after_reading_video_activity_video_icon)
                .setOnClickListener(StartPlayerClickListener(this))
    }

    /**
     * Reads mVideoId, so it may only run after main() has assigned it.
     */
    private fun updateUserfireBase() {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mVideoId)
        FirebaseAnalytics.getInstance(this)
                .logEvent("fire_profile_click_private_video", bundle)
    }

    /**
     * Sets isBurned, shows the blurred background and the burned message, and hides every playback
     * and price view. It only sets flags and visibilities, so calling it again leaves the same
     * state.
     */
    fun showBurnedState() {

        isBurned = true

        findViewById<ImageView>(IdRes.burn_after_reading_video_activity_blur_bg).visibility =
                View.VISIBLE
        findViewById<ImageView>(IdRes.burn_after_reading_video_activity_fire_icon).run {
            visibility = View.VISIBLE
            isSelected = false
        }
        findViewById<TextView>(IdRes.burn_after_reading_video_activity_burn_tips).run {
            text = getString(StringRes.burn_after_reading_video_burned)
            visibility = View.VISIBLE
        }
        findViewById<TextView>(IdRes.burn_after_reading_video_activity_tap_to_read_tips).run {
            visibility = View.GONE
        }
        findViewById<OhRoundLinearLayout>(IdRes.burn_after_reading_video_activity_coin_area).run {
            visibility = View.GONE
        }
        findViewById<Group>(IdRes.burn_after_reading_video_activity_image_content_group).run {
            visibility = View.GONE
        }
        findViewById<ImageView>(IdRes.burn_after_reading_video_activity_video_icon).run {
            visibility = View.GONE
        }
        findViewById<SurfaceView>(IdRes.burn_after_reading_video_activity_video_view).run {
            visibility = View.GONE
        }
    }

    /**
     * Stops and releases the player before the base teardown, then clears the reference so that
     * later null-safe calls on player do nothing.
     */
    override fun onDestroy() {
        player?.stop()
        player?.release()
        player = null
        super.onDestroy()
    }

}
