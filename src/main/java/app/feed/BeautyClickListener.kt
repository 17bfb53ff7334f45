/*
 * Opens the beauty effect dialog as a child of the match-prepare fragment, with the host's beauty
 * renderer as its effect listener, then reports the click.
 */
package app.feed

import android.os.Bundle
import android.view.View
import app.NoDoubleClickListener
import report.EventReporter
import stats.ReportEvent
import beauty.BeautyEffectDialog

class BeautyClickListener(val host: MatchPrepareFragment) : NoDoubleClickListener() {

    override fun onNoDoubleClick(v: View?) {
        val renderer = host.beautyRenderer
        val fragment = BeautyEffectDialog().apply {
            arguments = Bundle()
            effectListener = renderer
        }
        fragment.show(host.childFragmentManager, "LiveBeautySingleFaceEffectDialog")
        EventReporter.report(ReportEvent("01010110302", 19))
    }
}
