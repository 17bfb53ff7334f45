package app.callback

import com.galnovo.main.activity.MyInfoEditActivity

/**
 * Once the uploaded voice introduction is saved: shows the recording (its local file and length)
 * in the profile being edited and closes the loading dialog.
 */
class MyInfoEditVoiceAction(
    private val activity: MyInfoEditActivity,
    private val callback: (String, Int) -> Unit,
    private val path: String,
    private val voiceLength: Int
) : () -> Unit {
    override fun invoke() {
        callback(path, voiceLength)
        activity.dialog?.dismiss()
    }
}
