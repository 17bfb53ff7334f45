/*
 * Shows a burn-after-reading private photo. main reads the photo id, URL, recipient and viewing
 * rules from the launching Intent and closes the activity if any required extra is empty. It then
 * requests the VIP check and report options and loads the image, with callback objects that are
 * given this activity. When the photo is still viewable it shows the fire tips and, for a non-zero
 * price, the coin area; otherwise it shows the burned state at once. PhotoCountDownTimer fills the
 * progress bar up to contentDuration seconds, then switches to the burned state, and onDestroy
 * cancels it.
 */
package com.galnovo.common.welsario

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.firebase.analytics.FirebaseAnalytics
import app.AppUtil
import app.welsario.BlurImageCallback
import app.welsario.PhotoCloseClickListener
import app.welsario.PhotoInfoCallback
import app.welsario.PhotoLoadCallback
import app.welsario.PhotoVipCallback
import app.welsario.ReportClickListener
import app.welsario.SecondsProgressTextGenerator
import app.welsario.ViewVipClickListener
import app.config.IdRes
import app.config.StringRes
import app.config.LayoutRes
import app.dialog.ReportDialog
import image.ImageLoader
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.custom.EdithProgressBar
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.widget.roundwidget.OhRoundLinearLayout
import java.lang.ref.WeakReference

@Route(path = "/common/WelsaRioPhotoActivity")
class WelsaRioPhotoActivity : CommonBaseActivity() {

    /**
     * Assigned in main only after the empty checks pass; the activity finishes before assignment
     * otherwise, so reading them earlier throws.
     */
    lateinit var mPhotoId: String
    lateinit var mPhotoUrl: String
    var contentPrice: String? = null
    lateinit var toUid: String
    private var contentCanSee = false
    /**
     * Viewing time in seconds; it falls back to 10 when the Intent has no contentDuration extra.
     */
    var contentDuration: Int = 10
    var countDownTimer: PhotoCountDownTimer? = null
    var burned = false
    private var photoLoaded = false
    var reportOptions: ReportOptionsBeanV2? = null
    /**
     * Set once the report-options request is sent, so a second run of main does not request them
     * again.
     */
    var reportOptionsRequested = false
    var reportDialog: ReportDialog? = null
    var purchased = false
    var needVip = false


    override fun getLayoutId(): Int = LayoutRes.activity_burn_after_reading_photo

    override fun main() {
        super.main()
        val photoId = intent.getStringExtra("photoId")
        val photoUrl = intent.getStringExtra("photoUrl")
        contentPrice = intent.getStringExtra("contentPrice")
        val toUser = intent.getStringExtra("toUid")
        if (TextUtils.isEmpty(photoId) || TextUtils.isEmpty(photoUrl) || TextUtils.isEmpty(toUser)) {
            finish()
            return
        }
        mPhotoId = photoId!!
        mPhotoUrl = photoUrl!!
        toUid = toUser!!
        contentCanSee = intent.getBooleanExtra("isContentCanSee", false)
        contentDuration = intent.getIntExtra("contentDuration", 10)
        val builder = Bundle()
        builder.putString("item_id", mPhotoId)
        FirebaseAnalytics.getInstance(this)
            .logEvent("fire_profile_click_private_photo", builder)
        // Sends 4 when the "from" extra equals "chat_room" and 2 otherwise; the reply goes to
        // PhotoVipCallback.
        CommonHttpUtil.checkNeedVip(
            if (intent.getStringExtra("from") == "chat_room") 4 else 2,
            PhotoVipCallback(
                this
            )
        )
        if (!reportOptionsRequested) {
            CommonHttpUtil.getReportOptionsV2(
                3,
                PhotoInfoCallback(this)
            )
            reportOptionsRequested = true
        }
        findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_close_button).setOnClickListener(
            PhotoCloseClickListener(this)
        )
        findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_report_button).setOnClickListener(
            ReportClickListener(this)
        )
        ImageLoader.load(mContext, mPhotoUrl, BlurImageCallback(this))
        findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_blur_bg).setOnClickListener(
            ViewVipClickListener(this)
        )

        if (contentCanSee) {
            findViewById<TextView>(IdRes.burn_after_reading_photo_activity_burn_tips).text =
                getString(StringRes.burn_after_reading_tips)
            findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_fire_icon).isSelected =
                true
            // The price is compared as text against "0", so "0" or an empty or missing price hides
            // the coin area, while "20" shows it with that price.
            if (!TextUtils.isEmpty(contentPrice) && ZERO.toString() != contentPrice) {
                findViewById<OhRoundLinearLayout>(IdRes.burn_after_reading_photo_activity_coin_area).visibility =
                    View.VISIBLE
                findViewById<TextView>(IdRes.burn_after_reading_photo_activity_price).text =
                    getString(
                        StringRes.burn_after_reading_price_tips,
                        contentPrice
                    )
            } else {
                findViewById<OhRoundLinearLayout>(IdRes.burn_after_reading_photo_activity_coin_area).visibility =
                    View.GONE
            }
        } else {//已经阅读过
            showBurnedState()
        }
        findViewById<EdithProgressBar>(IdRes.burn_after_reading_photo_activity_time_progress)
            .setEdithProgressBarTextGenerator(SecondsProgressTextGenerator.INSTANCE)
        // The bar counts in milliseconds, so a 10-second duration gives a maximum of 10000.
        findViewById<EdithProgressBar>(IdRes.burn_after_reading_photo_activity_time_progress)
            .setMaxValue(contentDuration * 1000)

    }


    /**
     * Holds the activity and progress bar through weak references, so a pending timer does not
     * keep a destroyed screen in memory.
     */
    class PhotoCountDownTimer constructor(
        private val totalMillis: Long,
        countDownInterval: Long,
        activity: WelsaRioPhotoActivity,
        progressBar: EdithProgressBar
    ) : CountDownTimer(totalMillis, countDownInterval) {
        private val activityReference = WeakReference(activity)
        private val progressBarReference = WeakReference(progressBar)
        /**
         * Progress is elapsed time: with totalMillis 10000 and 7000 left, the bar is set to 3000.
         */
        override fun onTick(millisUntilFinished: Long) {
            progressBarReference.get()?.setProgress(
                (totalMillis - millisUntilFinished).toInt(),
                false
            )
        }

        /**
         * Skips the view changes when the activity is already gone or finishing.
         */
        override fun onFinish() {
            activityReference.get()?.apply {
                if (!isFinishing) {
                    showBurnedState()
                }
            }
        }
    }


    /**
     * Marks the photo as burned, shows the blurred background and the unselected fire icon with
     * the burned text, and hides the tap hint, the price and the image content.
     */
    fun showBurnedState() {
        burned = true
        findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_blur_bg).visibility =
            View.VISIBLE
        findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_fire_icon).visibility =
            View.VISIBLE
        findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_fire_icon).isSelected =
            false
        findViewById<TextView>(IdRes.burn_after_reading_photo_activity_burn_tips).text =
            getString(StringRes.burn_after_reading_photo_burned)
        findViewById<TextView>(IdRes.burn_after_reading_photo_activity_burn_tips).visibility =
            View.VISIBLE
        findViewById<TextView>(IdRes.burn_after_reading_photo_activity_tap_to_read_tips).visibility =
            View.GONE
        findViewById<OhRoundLinearLayout>(IdRes.burn_after_reading_photo_activity_coin_area).visibility =
            View.GONE
        findViewById<Group>(IdRes.burn_after_reading_photo_activity_image_content_group).visibility =
            View.GONE
    }

    override fun onDestroy() {
        // Cancelling stops further ticks and onFinish from reaching views after destruction.
        if (null != countDownTimer) {
            countDownTimer!!.cancel()
        }
        super.onDestroy()
    }

    companion object {
        const val ZERO = 0

        @JvmStatic
        fun buyPhoto(activity: WelsaRioPhotoActivity) {
            if (null != activity.contentPrice) {
                AppUtil.sendSpendCurrencyEvent("photo", activity.contentPrice!!)
            }
            CommonHttpUtil.buyPhoto(activity.mPhotoId, PhotoLoadCallback(activity))
        }
    }
}
