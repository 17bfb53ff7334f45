/*
 * Supplies the date tab strip on the ranking screen. It makes one white title per entry in
 * fragment.dateTitles and a rounded indicator coloured for the charm or the rich ranking. Tapping
 * a title moves both the charm and the rich date indicators to that index without animation,
 * keeping them in step, and then passes the index to setDateType.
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

class RankNavigatorAdapter(private val fragment: RankingTabsFragment) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return fragment.dateTitles.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        val lineHeight = context.resources.getDimension(DimenRes.ranking_navigator_height)
        val lineOffSet = DensityUtil.dp(3)
        // The indicator fills the navigator height minus a 3dp inset at the top and bottom. For
        // example, with dp(3) equal to 9 px, a 48 px height gives a 30 px line.
        indicator.setLineHeight(lineHeight - 2 * lineOffSet)
        indicator.setRoundRadius(DensityUtil.dp(2).toFloat())
        indicator.setXOffset(lineOffSet.toFloat())
        indicator.setYOffset(lineOffSet.toFloat())
        // The colour is chosen once, when the indicator is built, from the rankingType at that
        // moment.
        if (("charm_ranking" == fragment.rankingType)) {
            indicator.setColors(context.getColor(ColorRes.magicIndicator_select_charm))
        } else {
            indicator.setColors(context.getColor(ColorRes.magicIndicator_select_rich))
        }

        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = SimplePagerTitleView(context)
        titleView.setSelectedColor(context.getColor(ColorRes.white))
        titleView.setNormalColor(context.getColor(ColorRes.white))
        titleView.setText(fragment.dateTitles[index])
        titleView.setTextSize(14f)
        titleView.setPadding(DensityUtil.dp(20), 0, DensityUtil.dp(20), 0)
        titleView.setOnClickListener {
            // Both indicators move together whichever one is on screen, so switching ranking type
            // keeps the same date selected.
            fragment.charmDateIndicators.setCurrentItem(
                index, false
            )
            fragment.richDateIndicators.setCurrentItem(
                index, false
            )
            fragment.setDateType(index)
        }
        return titleView
    }
}
