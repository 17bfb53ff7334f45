package app.util

/** Texts of error messages made of a fixed part and a value. */
object ErrorMessage {
    /** The prefix followed by the value, e.g. "Invalid mode 7". */
    @JvmStatic
    fun format(prefix: String, value: Int): String = prefix + value
}
