/*
 * Function object that dismisses the given dialog fragment with dismissAllowingStateLoss.
 */
package app.feed

import dialog.CommonDialogFragment

object DismissDialogFunction : (CommonDialogFragment) -> Unit {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        dialogFragment.dismissAllowingStateLoss()
    }
}
