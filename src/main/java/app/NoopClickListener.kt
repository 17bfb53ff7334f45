package app

import dialog.CommonDialogFragment

/**
 * The cancel button of a confirm dialog that has nothing to do: it only closes the dialog (a
 * ConfirmDialog button never closes it by itself).
 */
object NoopClickListener : (CommonDialogFragment) -> Unit {
    override fun invoke(dialog: CommonDialogFragment) {
        dialog.dismiss()
    }
}
