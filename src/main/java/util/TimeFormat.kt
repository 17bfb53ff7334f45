package util

/** Seconds as a clock: "mm:ss", or "h:mm:ss" from one hour on (75 gives "01:15"). */
fun Int.formatToTimeString(): String {
    val seconds = if (this < 0) 0 else this
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
}
