package touch

/**
 * Implemented by the full-screen photo screens; their photo pages call [onBack] on a single tap,
 * which closes the screen through [onClose].
 */
interface BackListener {
    fun onClose()

    fun onBack() {
        onClose()
    }
}
