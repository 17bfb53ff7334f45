/*
 * When invoked, attaches a UserHomeVoiceClickListener to the info adapter's voice play button,
 * doing nothing if either is null.
 */
package app.callback

import com.galnovo.main.activity.UserHomeActivityV3

class UserHomeClickBinder(private val activity: UserHomeActivityV3) : () -> Unit {
    override fun invoke() {
        activity.apply {
            infoAdapter?.apply {
                voicePlayButton?.setOnClickListener(UserHomeVoiceClickListener(activity))
            }
        }

    }
}
