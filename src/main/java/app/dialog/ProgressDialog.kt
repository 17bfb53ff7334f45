/*
 * Builds a bottom sheet showing only a title from the "title" argument, an empty string if it is
 * missing.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.config.IdRes
import app.config.LayoutRes

/**
 * 正在调起订单界面的进度弹窗
 */
class ProgressDialog : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, LayoutRes.dialog_progress_before_paying, null)
        val title: TextView = view.findViewById(IdRes.tv_dialog_title)
        val titleRes = arguments?.getString("title") ?: ""
        title.text = titleRes
        dialog.setContentView(view)
        // Outside taps do not close the sheet.
        dialog.setCanceledOnTouchOutside(false)
        (view.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))

        val behavior = BottomSheetBehavior.from(view.parent as View)
        // With hideable off the sheet cannot be dragged down out of view; this needs the parent
        // that exists only after setContentView.
        behavior?.setHideable(false)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
