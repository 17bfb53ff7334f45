package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import dialog.CommonDialogFragment

/** A small waiting notice shown while the match screen moves into a deep chat. */
class GuideDialog : CommonDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity()).apply {
            setContentView(ProgressBar(requireActivity()))
            setCancelable(false)
        }
    }
}
