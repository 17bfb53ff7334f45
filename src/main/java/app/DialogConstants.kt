package app

import dialog.CommonDialogFragment

/** Dialog button actions shared by several screens. */
object DialogConstants {
    /** A button that only closes its dialog (e.g. "Cancel" of the permission-settings dialog). */
    @JvmField
    val EMPTY_ACTION: (CommonDialogFragment) -> Unit = { dialog -> dialog.dismiss() }

    /** The same closing action, under the name other screens use. */
    @JvmField
    val DEFAULT_LISTENER: (CommonDialogFragment) -> Unit = EMPTY_ACTION
}
