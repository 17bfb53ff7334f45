/*
 * Dismisses the activity's dialog if present, returning null when there is none.
 */
package app.callback

import com.galnovo.main.activity.MyInfoEditActivity

class MyInfoEditDismissAction(private val activity: MyInfoEditActivity) : () -> Unit? {
    override fun invoke(): Unit? {
        return activity.dialog?.dismiss()
    }
}
