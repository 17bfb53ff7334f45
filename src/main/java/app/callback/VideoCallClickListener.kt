/*
 * On a guarded click of the profile's video call button, this logs a Firebase event and asks
 * callHelper for storage, camera and audio permissions, passing ProfileCheckCallback(activity, 1)
 * to continue. It then reports a ClickSPM event naming the button, the other user and the previous
 * page.
 */
package app.callback

import android.Manifest
import android.view.View
import app.NoDoubleClickListener
import stats.SpmClickEvent
import report.EventReporter
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.main.activity.UserHomeActivityV3

class VideoCallClickListener(activity: UserHomeActivityV3) : NoDoubleClickListener() {
    val activity: UserHomeActivityV3 = activity

    public override fun onNoDoubleClick(v: View?) {

        //打点上报点击事件
        FirebaseAnalytics.getInstance(activity).logEvent("fire_profile_click_video", null)


        //检测权限后，调用
        activity.callHelper?.requestPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ),
            ProfileCheckCallback(activity, 1)
        )

        //sensor事件点 视频
        val event = SpmClickEvent("01010070502", null)
        event.biz_action = "ClickSPM"
        event.data.put("button_name", "call")
        // A null target uid or previous page is sent as an empty string; with no callHelper, only
        // the two events go out.
        event.data.put("opposite_id", activity.targetUid ?: "")
        event.data.put("pre_page", activity.prePage ?: "")
        EventReporter.report(event)
    }
}
