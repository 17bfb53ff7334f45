/*
 * Shared dialog action that dismisses the dialog, allowing state loss.
 */
package app.main

import dialog.CommonDialogFragment

/**
 * 取消按钮动作
 */
object DismissDialogAction : (CommonDialogFragment) -> Unit {
    override fun invoke(dialog: CommonDialogFragment) {
        dialog.dismissAllowingStateLoss()
    }
}
