/*
 * Builds a plain dialog around the payment-success layout whose confirm button dismisses it. The
 * dialog can also be closed with back or by touching outside. Its window width is fixed at 330 dp.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import app.DensityUtils
import dialog.CommonDialogFragment
import res.R

class PaySuccessDialog : CommonDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = LayoutInflater.from(this.activity)
        val dialogView = inflater.inflate(R.layout.dialog_new_pay_success, null)


        dialogView.findViewById<TextView>(R.id.confirm_button).setOnClickListener { dismiss() }


        val dialog = Dialog(this.activity!!, R.style.dialog)
        val dialogWindow = dialog.window

        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // Only the width is changed; the height keeps the window's default, and nothing is set
        // when there is no window.
        var lp = dialogWindow?.attributes
        lp?.width = DensityUtils.dp2px(activity, 330) // 宽度
        dialogWindow?.attributes = lp

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
