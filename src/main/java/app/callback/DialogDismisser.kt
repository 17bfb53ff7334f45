/*
 * A reusable function object that dismisses the given dialog fragment, allowing state loss.
 */
package app.callback

import dialog.CommonDialogFragment

object DialogDismisser : Function1<CommonDialogFragment, Unit> {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        dialogFragment.dismissAllowingStateLoss()
    }
}
