/*
 * On a debounced click, this asks matchHelper for camera and microphone permission. Only a true
 * result reports the match, posts FinishMatchEvent, routes to the anchor chat screen with the
 * match parameters, and finishes this dialog activity. The chain is driven through
 * PermissionRequestCallback, so everything after the request happens asynchronously.
 */
package app.callback

import android.content.Intent
import android.view.View
import app.NoDoubleClickListener
import org.greenrobot.eventbus.EventBus
import report.EventReporter
import stats.ReportEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.galnovo.common.CommonAppContext
import com.galnovo.common.event.FinishMatchEvent
import com.galnovo.main.activity.TransparentDialogActivity

class ChatPermissionClickListener(private val activity: TransparentDialogActivity) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        // False and null are both treated as failure, so a denied or unknown outcome leaves the
        // dialog open and sends no event.
        val callback: (Boolean?) -> Unit = { isSuccess ->
            if (isSuccess == true) {
                val matchParamBean = activity.matchParam
                EventReporter.report(ReportEvent("01010110701", matchParamBean?.getAudienceId(), 2))
                EventBus.getDefault().post(FinishMatchEvent())
                val currentActivity = CommonAppContext.instance?.currentActivity
                val chatParamBean = activity.matchParam
                // With a foreground activity, navigation starts from it using CLEAR_TOP and
                // SINGLE_TOP, so a chat screen already in the task is brought forward instead of
                // stacked again. Without one, ARouter uses its default context and no extra flags.
                if (currentActivity != null) {
                    ARouter.getInstance().build("/oneonone/ChatV2AnchorActivity")
                        .withParcelable("chatParamAnc", chatParamBean)
                        .withBoolean("isFromMatch", true)
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation(CommonAppContext.instance?.currentActivity)
                } else {
                    ARouter.getInstance().build("/oneonone/ChatV2AnchorActivity")
                        .withParcelable("chatParamAnc", chatParamBean)
                        .withBoolean("isFromMatch", true)
                        .navigation()
                }
                // Finishing comes after navigation starts, so the transparent dialog does not
                // remain behind the chat screen.
                activity.finish()
            }
        }
        // Because of the safe call, a null matchHelper turns the click into a no-op with no
        // request.
        activity.matchHelper?.requestPermissions(
            arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
            PermissionRequestCallback(activity, callback)
        )
    }
}
