/*
 * Shows a dialog whose text is filled with a minute count taken from the app config. The count is
 * chosen by the user's auth value, read as seconds and turned into whole minutes, with 20 minutes
 * used when the configured value is zero or missing. Its button schedules an automatic logout
 * through ImConnectionManager and then dismisses the dialog, and every dismissal runs the optional
 * dismissCallback.
 */
package app.im.offline

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.NoDoubleClickListener
import app.ScreenDimenUtil
import app.call.IdRes
import app.call.ImConnectionManager
import app.call.LayoutRes
import app.call.StringRes
import app.call.StyleRes
import app.call.UserHelper
import app.config.CommonAppConfig
import app.config.StyleId
import app.dialog.BaseDialog
import com.galnovo.common.bean.UserBean

/**
 * IM 下线提示 Dialog
 *
 */
class ImOfflineTipsDialog : BaseDialog() {
    /**
     * Invoked from onDismiss after the base class handles it, so it also fires after the button
     * closes the dialog; null means nobody is notified.
     */
    @JvmField
    var dismissCallback: (() -> Unit)? = null

    override fun setWindowAttributes(window: Window?) {
        if (window == null) return

        window.apply {
            setWindowAnimations(StyleId.bottomToTopAnim)
            attributes = attributes.apply {
                // Width is 88% of the screen width, truncated to an integer: 1080 px gives 950.
                width = (ScreenDimenUtil.getInstance().screenWidth * 0.88).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
    }

    override fun canCancel(): Boolean = false

    override fun getDialogStyle(): Int = StyleRes.dialog

    override fun getLayoutId(): Int = LayoutRes.dialog_im_offline_tips

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val user: UserBean? = UserHelper.getCurrentUser("CommonAppConfig.getInstance()")
        // Users whose auth equals 2 read the anchor value, while all others, a null user included,
        // read the audience value. The value counts seconds: 90 becomes 90000 ms, and the text
        // shows 1 minute because the division truncates.
        val countDownTime = if (user != null && 2 == user.auth) {
            CommonAppConfig.getInstance().config?.anchorOfflineCountDownTime ?: 0L
        } else {
            CommonAppConfig.getInstance().config?.audienceOfflineCountDownTime ?: 0L
        }
        // Fall back to 20 minutes when no count down time is configured
        val duration = (countDownTime * 1000)
            .takeIf { 0L != it }
            ?: 20 * 60 * 1000L

        (findViewById(IdRes.im_offline_tips_dialog_content) as TextView).text =
            getString(StringRes.im_offline_tips, (duration / 60 / 1000).toString())

        findViewById(IdRes.im_offline_tips_dialog_go_online_button).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Logout is scheduled before dismiss(), so dismissCallback runs after the logout
                // has been scheduled.
                ImConnectionManager.getInstance().scheduleAutoLogout()
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }
}
