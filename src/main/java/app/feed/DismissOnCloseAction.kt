package app.feed

import dialog.CommonDialogFragment

/**
 * close then
 *   => dismiss the confirm dialog fragment which is shown ahead
 */
object DismissOnCloseAction: (CommonDialogFragment) -> Unit {
    /**
     * Allowing state loss keeps a late close from throwing.
     */
    override fun invoke(dialog: CommonDialogFragment) {
        dialog.dismissAllowingStateLoss()
    }
}
