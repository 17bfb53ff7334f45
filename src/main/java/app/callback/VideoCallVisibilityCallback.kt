/*
 * Shows or hides the video-call section of the user home screen from a server answer. On code 0 it
 * reads the boolean "result" from info. When true, it makes the button, icon, title and animation
 * container visible and starts the button animation. When false, it hides those views together
 * with the coin icon, the per-minute label and the price. A non-zero code changes nothing.
 */
package app.callback

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.common.widget.roundwidget.OhRoundLinearLayout
import com.galnovo.main.activity.UserHomeActivityV3
import app.res2.IdRes

class VideoCallVisibilityCallback(userHomeActivityV3: UserHomeActivityV3) :
    NoArrayDataHttpCallback() {
    /**
     * The activity is held strongly and used only to look up views and start the animation.
     */
    private val userHomeActivity: UserHomeActivityV3 = userHomeActivityV3

    /**
     * Any code other than 0 is ignored, so views keep their previous visibility.
     */
    override fun onSuccess(code: Int, msg: String, info: String?) {
        if (code == 0) {
            val result = JSON.parseObject(info).getBoolean("result")
            if (result) {
                //显示
                userHomeActivity.findViewById<View>(IdRes.user_home_v3_activity_video_call_button).visibility =
                    View.VISIBLE
                userHomeActivity.findViewById<ImageView>(IdRes.user_home_v3_activity_video_call_icon).visibility =
                    View.VISIBLE
                userHomeActivity.findViewById<TextView>(IdRes.user_home_v3_activity_video_call_title).visibility =
                    View.VISIBLE
                userHomeActivity.findViewById<OhRoundLinearLayout>(IdRes.user_home_v3_activity_video_call_button_animation_view).visibility =
                    View.VISIBLE
                // The animation starts only after its container has been made visible.
                userHomeActivity.startCallButtonAnimation()
            } else {
                //不显示
                userHomeActivity.findViewById<ImageView>(IdRes.user_home_v3_activity_video_call_coin_icon).visibility =
                    View.GONE
                userHomeActivity.findViewById<TextView>(IdRes.user_home_v3_activity_video_call_pre_minute).visibility =
                    View.GONE
                userHomeActivity.findViewById<TextView>(IdRes.user_home_v3_activity_video_call_price).visibility =
                    View.GONE
                userHomeActivity.findViewById<View>(IdRes.user_home_v3_activity_video_call_button).visibility =
                    View.GONE
                userHomeActivity.findViewById<ImageView>(IdRes.user_home_v3_activity_video_call_icon).visibility =
                    View.GONE
                userHomeActivity.findViewById<TextView>(IdRes.user_home_v3_activity_video_call_title).visibility =
                    View.GONE
                userHomeActivity.findViewById<OhRoundLinearLayout>(IdRes.user_home_v3_activity_video_call_button_animation_view).visibility =
                    View.GONE
            }
        }
    }

}
