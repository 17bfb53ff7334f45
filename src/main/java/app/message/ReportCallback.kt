/*
 * Each call to report sends one "im" event marked "success" or "failed", carrying the tag, action
 * and description fixed at construction.
 */
package app.message

import stats.ReportEvent
import report.EventReporter

class ReportCallback(
    @JvmField val tag: String?,
    @JvmField val action: String,
    @JvmField val desc: String
) : Reporter {
    override fun report(success: Boolean) {
        EventReporter.report(
            ReportEvent(
                "01010000000",
                tag,
                if (success) "success" else "failed",
                "im",
                action,
                desc,
                9
            )
        )
    }
}
