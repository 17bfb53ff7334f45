/*
 * Handles top-up dialog events. Closing clears the fragment's dialog reference, shows the top-up
 * area again and resets the countdown label to "60s". The recharge button opens the recharge
 * dialog through AppRouter with fixed screen and source labels.
 */
package app.anchor

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppRouter
import app.res3.ChatV2Ids
import app.topup.TopUpDialog

/**
 * 充值弹窗关闭监听器
 */
class TopUpCloseListener(private val fragment: AudiencePlayAndPushFragment) : TopUpDialog.Listener {

    override fun onClose() {
        fragment.topUpDialog = null
        fragment.requireView().findViewById<ConstraintLayout>(ChatV2Ids.top_up_area).visibility =
            View.VISIBLE
        fragment.requireView().findViewById<TextView>(ChatV2Ids.count_down_time).text = "60s"
    }

    override fun onRechargeClick() {
        AppRouter.openRechargeDialog(
            "screen_video_call_top_up_dialog",
            "video_chat",
            "video_chat",
            true
        )
    }
}
