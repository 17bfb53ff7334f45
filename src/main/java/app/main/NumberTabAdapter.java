/*
 * Navigator adapter that draws one tab per entry of an Integer list, styled like the language
 * tabs. Titles are grey and turn red when selected, above a rounded red line indicator. Each title
 * gets a PositionClickListener that carries its index.
 */
package app.main;

import android.content.Context;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.DensityUtil;
import app.res2.ColorRes;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NumberTabAdapter extends CommonNavigatorAdapter {

    /**
     * Elements must be Integer, and the list size is the tab count.
     */
    public final List numbers;
    public final HomeFragment host;

    public NumberTabAdapter(HomeFragment host, List numbers) {
        this.host = host;
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setRoundRadius(DensityUtil.dp2px(2));
        indicator.setYOffset(DensityUtil.dp2px(2));
        indicator.setColors(host.mContext.getColor(ColorRes.color_FE3052));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setNormalColor(host.mContext.getColor(ColorRes.color_74777D));
        simplePagerTitleView.setSelectedColor(host.mContext.getColor(ColorRes.color_FE3052));
        // TextView.setText(int) treats the value as a string resource id, so each entry must name
        // a string resource or the lookup throws.
        simplePagerTitleView.setText(((Integer) numbers.get(index)).intValue());
        simplePagerTitleView.setTextSize(17);
        simplePagerTitleView.setPadding(DensityUtil.dp2px(8), 0, DensityUtil.dp2px(8), 0);
        simplePagerTitleView.setOnClickListener(new PositionClickListener(this, index));
        return simplePagerTitleView;
    }
}
