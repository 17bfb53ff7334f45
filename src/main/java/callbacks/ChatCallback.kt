package callbacks

/**
 * The in-call chat input's emoji panel: a face picked, or the delete key.
 */
interface ChatCallback {
    fun insertEmoji(name: String?, resId: Int)

    fun deleteEmoji()
}
