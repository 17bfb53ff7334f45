/*
 * A stateless function object that dismisses the given dialog, allowing state loss.
 */
package app.callback

import dialog.CommonDialogFragment

object DismissDialogAction : (CommonDialogFragment) -> Unit {

    override fun invoke(dialog: CommonDialogFragment) {
        dialog.dismissAllowingStateLoss()
    }
}
