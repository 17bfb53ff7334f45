/*
 * Builds an unfollow confirmation dialog. It formats the "name" argument into the tip text, hands
 * this fragment to the quit and cancel button listeners, and makes the window 44 dp narrower than
 * the screen. Unlike the other prompts here, it can be dismissed with back or an outside touch.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import app.DensityUtils
import app.NoDoubleClickListener
import app.ScreenDimenUtil
import app.config.IdRes
import app.config.LayoutRes
import app.config.StringRes
import app.config.StyleId
import dialog.CommonDialogFragment

/**
 * 取消关注提示弹窗
 */
class UnfollowTipDialog : CommonDialogFragment() {

    var listener: NoDoubleClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = LayoutInflater.from(activity)
        val rootView = inflater.inflate(LayoutRes.dialog_unfollow_tip, null)

        arguments?.let {
            val title = it.getString("name", "")
            // With no arguments the layout's text stays. A missing "name" is formatted as an empty
            // string, and a null context sets the text to null.
            rootView.findViewById<TextView>(IdRes.tv_tip_content).text = this.context?.getString(StringRes.unfollow_tip, title)
        }

        rootView.findViewById<TextView>(IdRes.btnQuit)
            .setOnClickListener(DismissClickListener(this))
        rootView.findViewById<TextView>(IdRes.btnCancel)
            .setOnClickListener(CloseClickListener(this))

        val activity = activity
        val dialog = Dialog(activity!!, StyleId.dialog)
        dialog.setContentView(rootView)

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        var layoutParams = window?.attributes
        // The width is set on the window because inflating with a null parent drops the root
        // view's layout size.
        layoutParams?.width = ScreenDimenUtil.getInstance().screenWidth - DensityUtils.dp2px(activity, 44)
        window?.attributes = layoutParams

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
