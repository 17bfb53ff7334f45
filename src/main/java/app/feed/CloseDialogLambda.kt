/*
 * Dialog button action that dismisses the dialog, even after its host's state is saved.
 */
package app.feed

import dialog.CommonDialogFragment

object CloseDialogLambda : Function1<CommonDialogFragment, Unit> {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        dialogFragment.dismissAllowingStateLoss()
    }
}
