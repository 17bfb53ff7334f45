/*
 * Dialog action that dismisses the dialog it is given, tolerating state loss.
 */
package app.callback

import dialog.CommonDialogFragment

object DismissDialogAction2 : Function1<CommonDialogFragment, Unit> {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        dialogFragment.dismissAllowingStateLoss()
    }
}
