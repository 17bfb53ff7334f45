/*
 * Fills the match price tip text and reveals its group when tapped. With free matches left, the
 * text names both the free count and the coin price. Otherwise it names only the coin price.
 */
package app.feed

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.res2.IdRes
import app.res2.StringRes

class MatchPriceTipClickListener(val owner: MatchPrepareFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val priceTip: TextView
        // For example, freeCount 2 and matchCoin 50 give the detail_info_match_price text with "2"
        // and "50". freeCount 0 gives string_match_time_coin with "50".
        val content = if (owner.freeCount > 0) {
            priceTip = owner.findView<TextView>(IdRes.tv_match_tip)
            owner.resources.getString(StringRes.detail_info_match_price, owner.freeCount.toString(), owner.matchCoin.toString())
        } else {
            priceTip = owner.findView<TextView>(IdRes.tv_match_tip)
            owner.resources.getString(StringRes.string_match_time_coin, owner.matchCoin.toString())
        }
        priceTip.text = content
        val tipGroup = owner.findView<Group>(IdRes.match_prepare_tip_group)
        tipGroup.visibility = View.VISIBLE
    }
}
