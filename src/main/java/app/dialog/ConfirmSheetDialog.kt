/*
 * A bottom sheet with a title, a content line and one or two buttons, all texts taken from the
 * arguments keys "title", "content" and "buttonText". Both buttons run the same confirmAction
 * field, which the caller sets after creating the fragment. The second button is shown only when
 * the user's IP country code equals "IN", and it also logs a Firebase Analytics event before
 * running the action.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import app.config.CommonAppConfig
import app.config.IdRes
import app.config.LayoutRes
import app.NoDoubleClickListener

class ConfirmSheetDialog : BottomSheetDialogFragment() {
    /**
     * A plain field, not kept in the arguments bundle; while it is null both buttons do nothing.
     */
    var confirmAction: (() -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("CutPasteId")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val contentView = View.inflate(context, LayoutRes.dialog_common_sheet, null)
        val cancel: TextView = contentView.findViewById(IdRes.tv_dialog_title)
        val desc: TextView = contentView.findViewById(IdRes.tv_dialog_content)
        val btnCancel: Button = contentView.findViewById(IdRes.btn_dialog_confirm)
        val tvContent: Button = contentView.findViewById(IdRes.btn_dialog_other)
        // A missing arguments bundle or missing key gives an empty string rather than null.
        val titleRes = arguments?.getString("title") ?: ""
        cancel.text = titleRes
        val desRes = arguments?.getString("content") ?: ""
        desc.text = desRes
        val btnRes = arguments?.getString("buttonText") ?: ""
        btnCancel.text = btnRes
        // The literal is on the left of ==, so a null country code compares false and the second
        // button stays GONE.
        val config = CommonAppConfig.getInstance()
        val userBean = config.getUserBean()
        val countryCode = userBean.getIpCountryCode()
        val show = "IN" == countryCode
        tvContent.visibility = if (show) View.VISIBLE else View.GONE
        // The button stored as btnCancel (id btn_dialog_confirm) carries the "buttonText" text and
        // runs confirmAction; the sheet itself is not dismissed here.
        btnCancel.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                confirmAction?.invoke()
            }

        })
        tvContent.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The analytics event is skipped when context is null, but confirmAction still
                // runs.
                context?.let {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(it)
                    firebaseAnalytics.logEvent("fire_ai_pay_btn", null)
                }

                confirmAction?.invoke()
            }

        })

        // The content view gets its parent only here, so the background change below must come
        // after this call.
        dialog.setContentView(contentView)
        (contentView.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))

        BottomSheetBehavior.from(
            contentView.parent as View
        )
        return dialog
    }
}
