/*
 * Supplies the date tabs for the ranking screen. The count and titles come from the host's date
 * titles, and a rounded line indicator sits behind the selected title. A tap keeps both date
 * indicators and the host's date type on the same index.
 */
package app.feed

import android.content.Context
import app.DensityUtil
import app.res2.ColorRes
import app.res2.DimenRes
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class RankingTabNavigatorAdapter(val tabs: RankingTabsFragment) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return RankingTabsFragment.getDateTitles(tabs).size
    }

    @Suppress("DEPRECATION")
    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            lineHeight =
                context.resources.getDimension(DimenRes.ranking_navigator_height) -
                        DensityUtil.dp(3).toFloat() * 2
            roundRadius = DensityUtil.dp(3).toFloat()
            xOffset = DensityUtil.dp(3).toFloat()
            yOffset = DensityUtil.dp(3).toFloat()
            setColors(context.getColor(ColorRes.global))
        }
    }

    @Suppress("DEPRECATION")
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return SimplePagerTitleView(context).apply {
            // Selected titles are white over the indicator, which uses the same global color as
            // unselected titles.
            selectedColor = context.getColor(ColorRes.white)
            normalColor = context.getColor(ColorRes.global)
            text = RankingTabsFragment.getDateTitles(tabs)[index]
            textSize = 14f
            setPadding(DensityUtil.dp(20), 0, DensityUtil.dp(20), 0)
            this.setOnClickListener {
                // Passing false switches without animation; both the rich and charm indicators
                // move so the two rankings show the same date.
                tabs.richDateIndicators.setCurrentItem(index, false)
                tabs.charmDateIndicators.setCurrentItem(index, false)
                tabs.setDateType(index)
            }
        }
    }
}
