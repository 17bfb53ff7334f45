/*
 * Adapts StoryTabsFragment's tab titles to a MagicIndicator CommonNavigatorAdapter. It builds one
 * SimplePagerTitleView per entry in titles, with grey normal and red selected colours, 17sp text
 * and 8dp side padding. Each title gets a PositionClickListener holding this adapter and its
 * index. It also builds a single rounded LinePagerIndicator in the selected colour. Colours are
 * read through owner.context, not the context the navigator passes in.
 */
package app.main;

import android.content.Context;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.DensityUtil;
import app.res2.ColorRes;

public class TabTitleAdapter extends CommonNavigatorAdapter {
    /**
     * Each element must be an Integer string resource id, since getTitleView casts it to Integer.
     */
    public final List titles;
    public final StoryTabsFragment owner;

    @Override
    public int getCount() {
        // The count follows the list as given, so changes to it show up only when the navigator
        // asks again.
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setNormalColor(owner.context.getColor(ColorRes.color_74777D));
        simplePagerTitleView.setSelectedColor(owner.context.getColor(ColorRes.color_FE3052));
        // setText(int) resolves the resource id; a non-Integer element throws ClassCastException
        // here.
        simplePagerTitleView.setText(((Integer) titles.get(index)));
        simplePagerTitleView.setTextSize(17f);
        // 8dp is converted to pixels for the current screen density and used for both left and
        // right padding.
        int padding = DensityUtil.dp2px(8);
        simplePagerTitleView.setPadding(padding, 0, padding, 0);
        // The listener gets this adapter and the title's index; a new one is made for every title
        // view.
        simplePagerTitleView.setOnClickListener(new PositionClickListener(this, index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setRoundRadius(DensityUtil.dp2px(2));
        indicator.setYOffset(DensityUtil.dp2px(2));
        // The indicator uses the same red as a selected title, so the line and the active text
        // match.
        indicator.setColors(owner.context.getColor(ColorRes.color_FE3052));

        return indicator;
    }

    public TabTitleAdapter(StoryTabsFragment owner, List titles) {
        this.owner = owner;
        this.titles = titles;

    }
}
