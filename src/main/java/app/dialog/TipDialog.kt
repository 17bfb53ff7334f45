/*
 * A non-cancelable centered dialog that shows a tip text from the "TIPS" argument, with a quit
 * button and a cancel button. Quit forwards its click to the clickListener field, which the caller
 * sets; cancel only dismisses. Back presses are consumed by BackKeyListener, and outside taps are
 * turned off, so only the two buttons act. The width is the screen width minus 44 dp.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import dialog.CommonDialogFragment
import app.config.IdRes
import app.config.LayoutRes
import app.config.StyleId
import app.DensityUtils
import app.NoDoubleClickListener
import app.ScreenDimenUtil

class TipDialog: CommonDialogFragment() {

    /**
     * Returns true for KEYCODE_BACK on both the down and the up event, so back never closes the
     * dialog; other keys return false and keep their default handling.
     */
    class BackKeyListener : DialogInterface.OnKeyListener{
        override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
            return i == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * A plain field, not kept in the arguments bundle; while it is null, quit does nothing and
     * does not dismiss the dialog.
     */
    var clickListener: NoDoubleClickListener? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val layout_vew: android.view.View = inflater.inflate(LayoutRes.dialog_common_out_tip, null)
        val bundle = arguments
        if (bundle != null) {
            // A missing key gives an empty text; with no arguments bundle at all the layout's own
            // text stays.
            val liveTips = bundle.getString("TIPS", "")
            val tipsView = layout_vew.findViewById<TextView>(IdRes.tv_tip_content)
            tipsView.text = liveTips
        }
        val btnQuit = layout_vew.findViewById<TextView>(IdRes.btnQuit)
        btnQuit.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(view: android.view.View?) {
                if (clickListener != null){
                    clickListener!!.onNoDoubleClick(view)
                }
            }
        })

        val btnCancel = layout_vew.findViewById<TextView>(IdRes.btnCancel)
        btnCancel.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(view: android.view.View?) {
                dismiss()
            }
        })

        // activity!! throws if the fragment is not attached when the dialog is built.
        val dialog = Dialog(activity!!, StyleId.dialog)
        dialog.setContentView(layout_vew)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        var layoutParams: WindowManager.LayoutParams? = null
        if (window != null) {
            layoutParams = window.attributes
        }
        if (layoutParams != null) {
            val screenDimenUtil = ScreenDimenUtil.getInstance()
            // For example, a 1080 px screen where dpToPx turns 44 into 132 gives 1080 - 132 = 948
            // px.
            layoutParams.width = screenDimenUtil.screenWidth - DensityUtils.dpToPx(activity, 44)
        }
        if (window != null) {
            window.attributes = layoutParams
        }
        // This listener must be set because back key events are consumed here, on top of the
        // cancel flags above.
        dialog.setOnKeyListener(BackKeyListener())
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
