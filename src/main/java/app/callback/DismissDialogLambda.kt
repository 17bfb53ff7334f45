/*
 * Dismisses the given dialog, allowing state loss, when invoked.
 */
package app.callback

import dialog.CommonDialogFragment

class DismissDialogLambda : (CommonDialogFragment) -> Unit {
    override fun invoke(dialog: CommonDialogFragment) {
        dialog.dismissAllowingStateLoss()
    }
}
