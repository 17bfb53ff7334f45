/*
 * Fills the match tip label with a pricing message and reveals the tip group on click; the wording
 * depends on whether free matches remain.
 */
package app.feed

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.res2.IdRes
import app.res2.StringRes

class MatchTipClickListener(val host: MatchPrepareFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // For example, freeCount 2 and matchCoin 10 format detail_info_match_price with "2" and
        // "10"; a freeCount of 0 or below uses the coin-only string instead.
        if (host.freeCount > 0) {
            host.findView<TextView>(IdRes.tv_match_tip).text = host.resources
                .getString(
                    StringRes.detail_info_match_price,
                    host.freeCount.toString(),
                    host.matchCoin.toString()
                )
        } else {
            host.findView<TextView>(IdRes.tv_match_tip)
                .text = host.resources.getString(
                StringRes.string_match_time_coin,
                host.matchCoin.toString()
            )
        }
        val matchPrepareTipGroup: Group = host.findView(IdRes.match_prepare_tip_group)
        matchPrepareTipGroup.visibility = View.VISIBLE
    }
}
