package base

/** A fragment that handles the back key itself; true when it consumed the press. */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
