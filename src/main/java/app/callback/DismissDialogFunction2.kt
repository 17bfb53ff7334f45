/*
 * A singleton function object that dismisses a dialog fragment, still working after its state has
 * been saved.
 */
package app.callback

import dialog.CommonDialogFragment

/**
 * 取消弹窗函数
 */
object DismissDialogFunction2 : (CommonDialogFragment) -> Unit {
    override fun invoke(dialogFragment: CommonDialogFragment) {
        dialogFragment.dismissAllowingStateLoss()
    }
}
