package support

import android.app.Activity
import android.content.Intent
import java.lang.ref.WeakReference

/** The screen the media picker is opened from and answers to (its result comes to onActivityResult). */
class PickerHost(activity: Activity) {
    private val ref = WeakReference(activity)

    val activity: Activity? get() = ref.get()

    fun startForResult(intent: Intent, requestCode: Int) {
        ref.get()?.startActivityForResult(intent, requestCode)
    }
}
