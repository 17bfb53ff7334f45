package com.galnovo.one.activity

import dialog.CommonDialogFragment

/** The buttons of a call screen's "permissions needed" dialog. */
object PermissionDialogActions {
    /** Cancel: the dialog closes (allowing state loss, so it never throws after onSaveInstanceState). */
    @JvmField
    val CANCEL: (CommonDialogFragment) -> Unit = { it.dismissAllowingStateLoss() }
}
