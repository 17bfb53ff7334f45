/*
 * Handles the server reply to a photo view request and, on success, reveals the photo in
 * WelsaRioPhotoActivity. Code 0 sends a message push when a price is set, swaps the blurred cover
 * and pay controls for the real image, starts a countdown on the activity and posts
 * PhotoBurnedEvent. Code 1005 opens the charge dialog, and any other code shows the server message
 * as a toast. The activity's contentPrice, contentDuration, toUid, mPhotoUrl and mPhotoId are all
 * read here.
 */
package app.welsario

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.galnovo.common.welsario.WelsaRioPhotoActivity
import com.galnovo.common.event.PhotoBurnedEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.utils.DialogUitl
import com.galnovo.common.widget.roundwidget.OhRoundLinearLayout
import app.ToastUtil
import app.config.CommonAppConfig
import app.config.IdRes
import org.greenrobot.eventbus.EventBus
import image.ImageLoader

/**
 * 照片加载回调。
 */
class PhotoLoadCallback(
    private val activity: WelsaRioPhotoActivity
) : HttpCallback() {
    override fun onSuccess(code: Int, message: String, info: Array<out String>?) {
        when (code) {
            0 -> {
                val currentPrice = activity.contentPrice
                // A null price skips the push. The push is sent before the finishing check, so it
                // still goes out while the activity is closing.
                if (currentPrice != null) {
                    val nickName = CommonAppConfig.getInstance().userBean.userNiceName
                    val avatar = AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()")
                    CommonHttpUtil.messagePush(
                        9,
                        2,
                        nickName,
                        currentPrice,
                        avatar,
                        activity.toUid,
                        SilentPhotoPushCallback()
                    )
                }

                // Returns before touching the views of a finishing activity, which also skips the
                // timer and the burned event.
                if (activity.isFinishing) return

                // Hides every cover, tip and coin view, so only the image content group shows.
                activity.findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_blur_bg).visibility = View.GONE
                activity.findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_fire_icon).visibility = View.GONE
                activity.findViewById<TextView>(IdRes.burn_after_reading_photo_activity_burn_tips).visibility = View.GONE
                activity.findViewById<TextView>(IdRes.burn_after_reading_photo_activity_tap_to_read_tips).visibility = View.GONE
                activity.findViewById<OhRoundLinearLayout>(IdRes.burn_after_reading_photo_activity_coin_area).visibility = View.GONE
                activity.findViewById<Group>(IdRes.burn_after_reading_photo_activity_image_content_group).visibility = View.VISIBLE
                ImageLoader.load(
                    activity,
                    activity.mPhotoUrl,
                    activity.findViewById<ImageView>(IdRes.burn_after_reading_photo_activity_image)
                )

                // The total is contentDuration times 1000, with 20 as the tick interval: a
                // duration of 5 gives 5000 and 250 ticks of 20. The timer is stored on the
                // activity before it starts.
                activity.countDownTimer =
                    WelsaRioPhotoActivity.PhotoCountDownTimer(
                        activity.contentDuration * 1000L,
                        20L,
                        activity,
                        activity.findViewById(IdRes.burn_after_reading_photo_activity_time_progress)
                    )
                activity.countDownTimer?.start()

                // Posted last, and only once the photo is showing and the timer is running.
                EventBus.getDefault().post(PhotoBurnedEvent(activity.mPhotoId))
            }
            1005 -> {
                DialogUitl.showChargeDialog("screen_profile_view_private_photo", "achorpage_PrivateContent")
            }
            else -> ToastUtil.show(message)
        }
    }
}
