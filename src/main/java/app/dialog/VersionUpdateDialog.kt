/*
 * Shows an update prompt whose buttons depend on the "CANCELABLE" argument. In forced mode the
 * close button is hidden and the update button only runs dismissAction, leaving the dialog up. In
 * optional mode, close dismisses, and update runs dismissAction and then dismisses. Back, outside
 * touch and cancel are blocked in both modes, and a non-empty "DESC" argument replaces the
 * layout's description.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.DensityUtils
import app.NoDoubleClickListener
import app.ScreenDimenUtil
import app.config.IdRes
import app.config.LayoutRes
import app.config.StyleId
import dialog.CommonDialogFragment

class VersionUpdateDialog : CommonDialogFragment() {

    /**
     * These are assigned in onCreateDialog; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCloseButton: ImageView
    lateinit var mDesc: TextView
    lateinit var mUpdateButton: TextView

    /**
     * Runs when the update button is clicked. The caller must set it before a click, or the click
     * does nothing beyond the optional-mode dismiss.
     */
    var dismissAction: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(LayoutRes.dialog_version_update_v2, null)

        mCloseButton = view.findViewById(IdRes.version_update_dialog_v2_close_button)
        mDesc = view.findViewById(IdRes.version_update_dialog_v2_desc)
        mUpdateButton = view.findViewById(IdRes.version_update_dialog_v2_update_button)

        val dialog = Dialog(activity!!, StyleId.dialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        dialog.setOnKeyListener(VersionUpdateBackKeyListener())

        val activity = activity!!
        val dialogWindow = dialog.window
        val layoutParams = dialogWindow?.attributes
        layoutParams?.width = ScreenDimenUtil.getInstance().screenWidth - DensityUtils.dp2px(activity, 44)
        dialogWindow?.attributes = layoutParams

        // A null arguments Bundle attaches no click listeners and leaves the close button with its
        // layout visibility.
        arguments?.let { arguments ->
            val cancelable = arguments.getBoolean("CANCELABLE", false)
            if (!cancelable) {
                mCloseButton.visibility = View.GONE
                this.mUpdateButton.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        dismissAction?.let { it() }
                    }
                })
            } else {
                mCloseButton.visibility = View.VISIBLE
                mCloseButton.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // dismissAllowingStateLoss avoids the IllegalStateException that a plain
                        // dismiss throws once the host's state is saved.
                        dismissAllowingStateLoss()
                    }
                })
                this.mUpdateButton.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        dismissAction?.let { it() }
                        dismissAllowingStateLoss()
                    }
                })
            }
            val desc = arguments.getString("DESC", "")
            if (!TextUtils.isEmpty(desc)) {
                mDesc.text = desc
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class VersionUpdateBackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
