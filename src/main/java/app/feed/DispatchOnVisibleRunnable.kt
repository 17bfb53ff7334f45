package app.feed

/**
 * What runs once the match page becomes visible again and its permissions are granted: the camera
 * preview of the prepare page starts (again).
 */
class DispatchOnVisibleRunnable(private val fragment: MatchPrepareFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isAdded && fragment.view != null) {
            fragment.startPreview()
        }
    }
}
