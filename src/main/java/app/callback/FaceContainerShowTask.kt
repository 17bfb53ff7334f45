/*
 * Shows the face panel and scrolls the chat list to its bottom; when the panel is already showing,
 * it does nothing.
 */
package app.callback

import android.view.View
import com.galnovo.main.activity.MatchBaseActivity

/**
 * face_container显示
 */
class FaceContainerShowTask(val activity: MatchBaseActivity) : Runnable {
    override fun run() {
        if (!activity.isFaceShowing()) {
            activity.faceContainer.visibility = View.VISIBLE
            // chatAdapter may be null, in which case only the panel is shown.
            activity.chatAdapter?.scrollToBottom()
        }
    }
}
