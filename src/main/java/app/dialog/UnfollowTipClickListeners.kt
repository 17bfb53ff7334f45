package app.dialog

import android.view.View
import app.NoDoubleClickListener

/** The unfollow confirm button (btnQuit): runs the dialog's listener (the unfollow), then closes. */
class DismissClickListener(private val dialog: UnfollowTipDialog) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        dialog.listener?.onNoDoubleClick(v)
        dialog.dismiss()
    }
}

/** The cancel button (btnCancel): closes the dialog and keeps following. */
class CloseClickListener(private val dialog: UnfollowTipDialog) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        dialog.dismiss()
    }
}
