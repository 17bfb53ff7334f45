/*
 * A centered confirmation dialog with a title, a description and two buttons, whose click
 * callbacks are kept in private fields rather than in the arguments bundle. The companion's
 * newInstance fills those fields on a fresh instance, and show does the same and then shows it.
 * onCreateDialog inflates the layout, fills or hides each text view, and wires the two buttons to
 * small listener classes that read the callbacks at click time. The dialog cannot be closed by
 * back or outside touch, so only the callbacks, which receive the dialog itself, can close it.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import dialog.CommonDialogFragment
import app.config.IdRes
import app.config.LayoutRes
import app.config.StyleId
import app.DensityUtils

class ConfirmDialog: CommonDialogFragment() {

    private var title: String? = null
    private var desc: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null
    /**
     * Both callbacks get this dialog as their argument; neither click listener dismisses, so a
     * callback must call dismiss itself if the dialog should close.
     */
    private var onCancel: ((dialog: CommonDialogFragment) -> Unit)? = null
    private var onConfirm: ((dialog: CommonDialogFragment) -> Unit)? = null

    companion object{

        /**
         * Parameters map as right to confirmText and onClose to onCancel; a null cancelText leaves
         * the cancel button with the layout's own text.
         */
        @JvmStatic
        fun newInstance(title: String,
                        desc: String,
                        cancelText: String?,
                        right: String,
                        onClose: ((dialog: CommonDialogFragment) -> Unit),
                        onConfirm: ((dialog: CommonDialogFragment) -> Unit)): ConfirmDialog{
            val dialog = ConfirmDialog()
            dialog.title = title
            dialog.desc = desc
            dialog.cancelText = cancelText
            dialog.confirmText = right
            dialog.onCancel = onClose
            dialog.onConfirm = onConfirm
            return dialog
        }

        /** Builds the dialog and shows it in fm. */
        @JvmStatic
        fun show(fm: androidx.fragment.app.FragmentManager, title: String, desc: String, cancelText: String?, right: String,
                 onClose: ((dialog: CommonDialogFragment) -> Unit), onConfirm: ((dialog: CommonDialogFragment) -> Unit)): ConfirmDialog =
            newInstance(title, desc, cancelText, right, onClose, onConfirm).also { it.show(fm, "ConfirmDialog") }
    }


    /**
     * Reads onCancel when the click happens, not when the listener is created; if the field is
     * null the click does nothing.
     */
    private class CancelClickListener(
        private val dialog: ConfirmDialog
    ): android.view.View.OnClickListener {
        override fun onClick(p0: android.view.View?) {
            dialog.onCancel?.invoke(dialog)
        }

    }

    private class FollowClickListener(
        private val dialog: ConfirmDialog
    ): android.view.View.OnClickListener {
        override fun onClick(p0: android.view.View?) {
            dialog.onConfirm?.invoke(dialog)
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A copy that the system re-creates after a rotation or a restore has lost its texts and
        // callbacks, and nothing could close it, so it closes at once.
        if (onConfirm == null) dismiss()
        // Inflating with a null parent drops the root's layout params; the window width is set
        // further down instead.
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val layout_vew: android.view.View = inflater.inflate(LayoutRes.dialog_common_confirm, null)
        val title = layout_vew.findViewById<TextView>(IdRes.title)
        val desc = layout_vew.findViewById<TextView>(IdRes.desc)
        val cancel = layout_vew.findViewById<TextView>(IdRes.cancel_button)
        val confirm = layout_vew.findViewById<TextView>(IdRes.confirm_button)
        // Plain let (not ?.) runs even for null, and TextUtils.isEmpty treats null and "" alike,
        // so a null or empty title hides the view with GONE.
        this.title.let {
            if (!TextUtils.isEmpty(it)){
                title.text = it
            }else{
                title.visibility = android.view.View.GONE
            }
        }
        this.desc.let {
            if (!TextUtils.isEmpty(it)){
                desc.text = it
            }else{
                desc.visibility = android.view.View.GONE
            }
        }
        // A null text keeps whatever the layout already shows on the button.
        this.cancelText?.let {
            cancel.text = it
        }
        this.confirmText?.let {
            confirm.text = it
        }
        cancel.setOnClickListener(CancelClickListener(this@ConfirmDialog))
        confirm.setOnClickListener(FollowClickListener(this@ConfirmDialog))
        // activity!! throws if the fragment is not attached when the dialog is built.
        val dialog: Dialog = Dialog(activity!!, StyleId.dialog)
        dialog.setContentView(layout_vew)
        // The fragment flag, the dialog flag and the outside-touch flag together stop back presses
        // and outside taps from closing the dialog.
        isCancelable = false
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Only the width changes: 330 is passed through DensityUtils.dpToPx; the height stays as
        // the window attributes give it.
        val window = dialog.window
        var layoutParams: WindowManager.LayoutParams? = null
        if (window != null) {
            layoutParams = window.attributes
        }
        if (layoutParams != null) {
            layoutParams.width = (DensityUtils.dpToPx(activity, 330))
        }
        if (window != null) {
            window.attributes = layoutParams
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
