package listener

import com.galnovo.common.custom.EdithProgressBar

/** The quit button's countdown text: the whole seconds left, counting the current one. */
object QuitProgressTextGenerator : EdithProgressBar.EdithProgressBarTextGenerator {
    override fun generateText(progressBar: EdithProgressBar, current: Int, max: Int): String {
        return ((max + 1000 - current) / 1000).toString()
    }
}
