package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.res2.StyleRes
import dialog.CommonDialogFragment

/**
 * Tells a user on the match page how many free matches are left (argument FREE_COUNT); OK closes
 * it.
 */
class FreeMatchTimeDialog : CommonDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(activity).inflate(LayoutRes.dialog_free_match_time, null)
        val freeCount = arguments?.getInt("FREE_COUNT") ?: 0
        contentView.findViewById<TextView>(IdRes.free_match_time_dialog_content).text =
            getString(StringRes.free_match_time_dialog_content, freeCount)
        contentView.findViewById<TextView>(IdRes.free_match_time_dialog_ok).setOnClickListener {
            dismissAllowingStateLoss()
        }
        return Dialog(requireActivity(), StyleRes.dialog).apply {
            setContentView(contentView)
            setCanceledOnTouchOutside(true)
        }
    }
}
