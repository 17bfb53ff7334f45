/*
 * Dismisses the given dialog fragment with state loss allowed, for use as a function value.
 */
package app.callback

import dialog.CommonDialogFragment

object DialogDismissAction : (CommonDialogFragment) -> Unit {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        dialogFragment.dismissAllowingStateLoss()
    }
}
