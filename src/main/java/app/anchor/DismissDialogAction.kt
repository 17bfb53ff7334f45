/*
 * Dialog callback that dismisses the given dialog, allowing state loss.
 */
package app.anchor

import dialog.CommonDialogFragment

/**
 * 关闭对话框动作
 */
object DismissDialogAction : ((CommonDialogFragment) -> Unit) {

    override fun invoke(p1: CommonDialogFragment) {
        p1.dismissAllowingStateLoss()
    }
}
