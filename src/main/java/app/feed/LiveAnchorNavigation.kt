package app.feed

import android.app.Activity
import app.AppRouter

/**
 * A tap on a story author's avatar in the full-screen viewer: opens the author's home, or, when
 * the viewer was opened from that home, goes back to it.
 */
fun toLiveAnchor(uid: String, online: Int, activity: Activity?, isFromUserHome: Boolean) {
    if (isFromUserHome) {
        activity?.finish()
    } else {
        AppRouter.openUserHome(uid, false, "storyPage")
    }
}
