package app.message

/** Told whether an IM send went through. */
interface Reporter {
    fun report(success: Boolean)
}
