/*
 * Supplies the tab strip for income ranking types. It makes one white title per entry in the
 * fragment's incomeTitles and a white underline 3dp high. Tapping a title moves the indicator
 * without animation and sets rankChannel and callType on the fragment. The list reloads only when
 * the call type actually changed.
 */
package app.feed

import android.content.Context
import app.DensityUtil
import app.res2.ColorRes
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class IncomeTypeNavigatorAdapter(private val fragment: RankingTabsFragment) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return fragment.incomeTitles.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.setLineHeight(DensityUtil.dp(3).toFloat())
        indicator.setXOffset(DensityUtil.dp(24).toFloat())
        indicator.setColors(context.getColor(ColorRes.white))
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = SimplePagerTitleView(context)
        titleView.setSelectedColor(context.getColor(ColorRes.white))
        titleView.setNormalColor(context.getColor(ColorRes.white))
        titleView.setText(fragment.incomeTitles.get(index))
        titleView.setTextSize(12f)
        titleView.setPadding(DensityUtil.dp(24), 0, DensityUtil.dp(24), 0)
        titleView.setOnClickListener {
            // The channel is the tab index plus two. For example, tab 0 gives 2 and tab 1 gives 3.
            fragment.rankChannel = index + 2
            fragment.typeIndicators.setCurrentItem(index, false)
            val callType: String?
            callType = when (index) {
                0 -> "answer_call"
                1 -> "gift"
                else -> "call"
            }
            // Tapping the tab that is already selected sets rankChannel again but triggers no
            // reload.
            if (callType != fragment.callType) {
                fragment.callType = callType
                fragment.loadRankList()
            }
        }
        return titleView
    }
}
