/*
 * Builds the date tabs for the ranking fragment from its date titles. A tap moves both the rich
 * and charm pagers to the same index, so the two lists stay on the same date, then sets the date
 * type.
 */
package app.feed

import android.content.Context
import android.view.View
import app.DensityUtil.dpToPx
import app.res2.ColorRes
import app.res2.DimenRes
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class RankingTabAdapter(private val fragment: RankingFragment2) : CommonNavigatorAdapter() {

    override fun getIndicator(context: Context) = LinePagerIndicator(context).apply {
        // The indicator fills the navigator height minus a 3 dp margin at top and bottom, e.g. 30
        // dp gives a 24 dp high rounded pill offset 3 dp.
        val navigatorHeight = context.resources.getDimension(DimenRes.ranking_navigator_height)
        val margin = dpToPx(3)
        lineHeight = navigatorHeight - 2 * margin
        roundRadius = dpToPx(3).toFloat()
        xOffset=margin.toFloat()
        yOffset=margin.toFloat()
        setColors(
                context.getColor(ColorRes.global)
        )
    }

    /**
     * Count and title text read the same title list, so indexes stay in range.
     */
    override fun getCount() = RankingFragment2.getDateTitles(fragment).size

    override fun getTitleView(context: Context, d: Int) = SimplePagerTitleView(context).apply {
        selectedColor = context.getColor(ColorRes.white)
        normalColor = context.getColor(ColorRes.global)
        text = RankingFragment2.getDateTitles(fragment)[d]
        textSize = 14f
        setPadding(dpToPx(20), 0, dpToPx(20), 0)
        setOnClickListener { v: View ->
            fragment.dateRickHolder.setCurrentItem(d, false)
            fragment.dateCharmHolder.setCurrentItem(d, false)
            fragment.setDateType(d)
        }
    }
}
