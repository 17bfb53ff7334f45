/*
 * On a debounced tap, posts a permission-request runnable to the main handler with startMatch as
 * its callback. It then stores the first-open flag as false and reports a click event for the
 * start-match button.
 */
package app.feed

import android.view.View
import app.AppPreferences
import app.NoDoubleClickListener
import stats.SpmClickEvent
import report.EventReporter

class StartMatchClickListener(private val host: MatchPrepareFragment) :
    NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        host.mainHandler.post(
            RequestPermissionsRunnable(host) { MatchPrepareFragment.startMatch(host) })
        AppPreferences.getInstance().sharedPreferences.edit().putBoolean("matchV3IsFirstTimeOpen", false).apply()

        val event = SpmClickEvent("01010320201", null)
        event.biz_action = "ClickSPM"
        event.data["Button_Name"] = "startMatch"
        EventReporter.report(event)
    }
}
