package app.callback

import app.fragment.CommonDialogFragment

object DialogDismissAction : (CommonDialogFragment) -> Unit {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        // Dismissing after state save does not throw IllegalStateException.
        dialogFragment.dismissAllowingStateLoss()
    }
}
