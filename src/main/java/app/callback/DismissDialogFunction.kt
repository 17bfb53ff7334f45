/*
 * Singleton callback that dismisses whichever dialog it is passed, without needing its state saved
 * first.
 */
package app.callback

import dialog.CommonDialogFragment

object DismissDialogFunction : (CommonDialogFragment) -> Unit {

    override fun invoke(dialog: CommonDialogFragment) {
        dialog.dismissAllowingStateLoss()
    }
}
