/*
 * Reports a click event tagged "anchorOnline", then switches the hosting activity to its home tab
 * when that activity is a MainActivity.
 */
package app.feed

import android.view.View
import app.NoDoubleClickListener
import report.EventReporter
import stats.SpmClickEvent
import com.galnovo.main.activity.MainActivity

class AnchorOnlineClickListener(val host: MatchPrepareFragment) : NoDoubleClickListener() {

    override fun onNoDoubleClick(v: View?) {
        val event = SpmClickEvent("01010320301", null)
        event.biz_action = "ClickSPM"
        event.data.put("Button_Name", "anchorOnline")
        EventReporter.report(event)
        // With no activity attached, or an activity of another class, only the report is sent.
        host.activity?.let {
            if (host.activity is MainActivity) {
                val a: MainActivity = host.activity as MainActivity
                a.clickHomeTab()
            }
        }
    }
}
