/*
 * Click handler for a feed item's follow button. It reports two analytics events, hides the button
 * at once without waiting for a reply, and then sends the follow request for the item's user.
 */
package app.feed

import android.view.View
import app.NoDoubleClickListener
import com.galnovo.common.http.CommonHttpUtil
import report.EventReporter
import stats.ActionEvent
import stats.SpmClickEvent
import stats.SpmClickEvent as SpmEvent

class FollowClickListener(private val fragment: FeedItemFragment?) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        EventReporter.report(ActionEvent(fragment!!.feedInfo?.user?.id, 16))
        val e: SpmEvent = SpmClickEvent("01010380202", null)
        e.biz_action = "ClickSPM"
        e.data["button_name"] = "attention"
        // Falls back to an empty string when the feed item has no user id.
        e.data["opposite_id"] = fragment.feedInfo?.user?.id ?: ""
        EventReporter.report(e)
        fragment.mFollowButton.visibility = View.GONE
        CommonHttpUtil.setAttention(fragment.feedInfo?.user?.id, IntegerListener())
    }
}
