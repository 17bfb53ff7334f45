package app.dialog

import android.view.View

/**
 * The confirm button of the "too many calls" notice: closes the notice, the only way it closes.
 */
class ConfirmClickListener(private val dialog: AnchorCallTooMuchDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
