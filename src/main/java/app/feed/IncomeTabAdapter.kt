/*
 * Builds the income-type tabs for the ranking fragment from its income titles. Tapping a tab moves
 * the type pager to that index and maps it to an income type string. The fragment's data is
 * refreshed only when that type actually changes.
 */
package app.feed

import android.content.Context
import android.view.View
import app.DensityUtil.dpToPx
import app.res2.ColorRes
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class IncomeTabAdapter(private val fragment: RankingFragment2) : CommonNavigatorAdapter() {
    override fun getCount() = fragment.incomeTitles.size

    /**
     * A 3 dp white line, inset 24 dp on each side to match the title padding.
     */
    override fun getIndicator(context: Context) = LinePagerIndicator(context).apply {
        lineHeight = dpToPx(3).toFloat()
        xOffset=dpToPx(24).toFloat()
        setColors(
                context.getColor(ColorRes.white)
        )
    }

    override fun getTitleView(context: Context, d: Int) = SimplePagerTitleView(context).apply {
        // Selected and normal colors are both white, so only the indicator marks the active tab.
        selectedColor = context.getColor(ColorRes.white)
        normalColor = context.getColor(ColorRes.white)
        text = fragment.incomeTitles[d]
        textSize = 12f
        setPadding(dpToPx(24), 0, dpToPx(24), 0)
        setOnClickListener { v: View ->
            fragment.typeHolder.setCurrentItem(d, false)
            // Index 0 gives "answer_call", 1 gives "gift", and any other index gives "call".
            val incomeType = when (d) {
                0 -> "answer_call"
                1 -> "gift"
                else -> "call"
            }
            if (incomeType != fragment.incomeType) {
                fragment.incomeType = incomeType
                fragment.refreshData()
            }
        }
    }
}
