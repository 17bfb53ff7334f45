/*
 * Builds the date tabs of the ranking page. The tab count and labels come from RankingFragment2's
 * date titles, and the indicator colour follows rankingPage.rankType. Tapping a tab moves both the
 * charm and the rich date pagers to that index and reports the index through setDateType, so both
 * lists stay on the same date.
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

class RankingIndicatorAdapter(val rankingPage: RankingFragment2) : CommonNavigatorAdapter(){
    override fun getCount(): Int {
        return RankingFragment2.getDateTitles(rankingPage).size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        val height = context.resources.getDimension(DimenRes.ranking_navigator_height)
        val offset = DensityUtil.dpToPx(3)
        // The pill fills the navigator height minus a 3 dp inset at the top and bottom. For
        // example, a 40 px navigator with a 3 dp inset of 9 px gives a 22 px line.
        indicator.lineHeight = height - offset * 2
        indicator.roundRadius = DensityUtil.dpToPx(2).toFloat()
        indicator.xOffset = offset.toFloat()
        indicator.yOffset = offset.toFloat()
        // Only "charm_ranking" gets the charm colour. Every other rank type uses the rich colour.
        if ("charm_ranking" == rankingPage.rankType) {
            indicator.setColors(context.getColor(ColorRes.magicIndicator_select_charm))
        } else {
            indicator.setColors(context.getColor(ColorRes.magicIndicator_select_rich))
        }
        return indicator

    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val tagTitleView = SimplePagerTitleView(context)
        // Selected and normal tabs are both white, so only the indicator marks the current date.
        tagTitleView.selectedColor = context.getColor(ColorRes.white)
        tagTitleView.normalColor = context.getColor(ColorRes.white)
        tagTitleView.text = RankingFragment2.getDateTitles(rankingPage)[index]
        tagTitleView.textSize = 14f
        tagTitleView.setPadding(
            DensityUtil.dpToPx(20),
            0,
            DensityUtil.dpToPx(20),
            0
        )
        tagTitleView.setOnClickListener {
            // Both pagers jump without smooth scrolling, then setDateType receives the same index.
            rankingPage.dateCharmHolder.setCurrentItem(index, false)
            rankingPage.dateRickHolder.setCurrentItem(index, false)
            rankingPage.setDateType(index)
        }
        return tagTitleView
    }
}
