package app

/** String helpers. */
object StringUtil {
    /** The parts one after another, a null part as empty text: concat("a=", 1, "&b=", null) is "a=1&b=". */
    @JvmStatic
    fun concat(vararg parts: Any?): String {
        val builder = StringBuilder()
        for (part in parts) {
            if (part != null) {
                builder.append(part)
            }
        }
        return builder.toString()
    }
}
