package app.welsario

import com.galnovo.common.custom.EdithProgressBar

/**
 * Shows the whole seconds left on a countdown bar whose values are milliseconds: max 10000 at
 * progress 2500 gives "8s". One shared instance, INSTANCE.
 */
class SecondsProgressTextGenerator private constructor() : EdithProgressBar.EdithProgressBarTextGenerator {
    override fun generateText(progressBar: EdithProgressBar, current: Int, max: Int): String {
        val left = (max - current).coerceAtLeast(0)
        return "${(left + 999) / 1000}s"
    }

    companion object {
        @JvmField
        val INSTANCE = SecondsProgressTextGenerator()
    }
}
