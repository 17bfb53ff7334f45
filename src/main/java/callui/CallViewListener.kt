package callui

/**
 * What a call screen's video fragment is told as a call moves on: the call started (both sides
 * publish and play), the other side connected, an error that ends the call, and the back key.
 */
interface CallViewListener {
    /** The call has started: streams are published and played, the timer runs. */
    fun onCallStart()

    /** The other side answered; ringing stops and the call view shows. */
    fun onCallConnected()

    /** An error ends the call; type says why (it is sent with the hang-up). */
    fun showErrorTip(type: String)

    /** Handles the back key; true when the press was consumed. */
    fun onBackPressed(): Boolean

    /** Called by the hosting activity for the back key. */
    fun handleBackPressed(): Boolean = onBackPressed()
}
