/*
 * Shows a tip dialog that the user cannot dismiss directly. newInstance packs the tip string into
 * the arguments Bundle, and onCreateDialog reads it back under the same key, inflates the layout
 * and sizes the window. Cancel, outside touch and the back key are all blocked, which leaves
 * closing to the confirm button's listener.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.TextView
import app.DensityUtils
import app.ScreenDimenUtil
import app.config.IdRes
import app.config.LayoutRes
import app.config.StyleId
import util.BundleFactory
import dialog.CommonDialogFragment

/**
 * 通话过于频繁提示弹窗
 */
class AnchorCallTooMuchDialog : CommonDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        val rootView = inflater.inflate(LayoutRes.dialog_anchor_call_too_much, null)

        // With no arguments at all, the description keeps the layout's own text. If the key is
        // missing, it becomes an empty string.
        arguments?.let {
            val desc = it.getString("CALL_TOO_MUCH_TIPS", "")
            val descView = rootView.findViewById<TextView>(IdRes.anchor_call_too_much_dialog_desc)!!
            descView.text = desc
        }

        rootView.findViewById<TextView>(IdRes.anchor_call_too_much_dialog_confirm_button)!!
            .setOnClickListener(ConfirmClickListener(this))

        val activity = activity
        val dialog = Dialog(activity!!, StyleId.dialog)
        dialog.setContentView(rootView)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val dialogWindow = dialog.window
        val layoutParams = dialogWindow?.attributes
        // The width is the screen width minus DensityUtils.dp2px(activity, 44). For example, a
        // 1080 px screen where that call returns 132 gives 948 px. The width is set on the window
        // because the view was inflated with a null parent, so its root layout size is not
        // applied.
        layoutParams?.width = ScreenDimenUtil.getInstance().screenWidth - DensityUtils.dp2px(activity, 44)
        dialogWindow?.attributes = layoutParams

        // Returning true for KEYCODE_BACK consumes both the down and up events, so back does
        // nothing; other keys get default handling.
        dialog.setOnKeyListener(CallTooMuchBackKeyListener())

        return dialog
    }

    companion object {
        @JvmStatic
        fun newInstance(tips: String): AnchorCallTooMuchDialog {
            // This key must match the one read in onCreateDialog.
            val args = BundleFactory.create("CALL_TOO_MUCH_TIPS", tips)
            val anchorCallPaymentDialog = AnchorCallTooMuchDialog()
            anchorCallPaymentDialog.arguments = args
            return anchorCallPaymentDialog
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class CallTooMuchBackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
