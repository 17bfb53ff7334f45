/*
 * Dismisses the given dialog fragment with state loss allowed when invoked.
 */
package app.callback

import dialog.CommonDialogFragment

object DialogDismissAction2 : (CommonDialogFragment) -> Unit {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        dialogFragment.dismissAllowingStateLoss()
    }

}
