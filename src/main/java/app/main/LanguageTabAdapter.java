/*
 * Navigator adapter that draws one tab per language in a MagicIndicator strip. Each title shows a
 * language's name in grey, turns red when selected, and sits above a rounded red line indicator.
 * The host fragment is used only to resolve colours through its context. Each title gets a
 * PositionClickListener that carries its index.
 */
package app.main;

import android.content.Context;

import com.galnovo.common.bean.ConfigBean;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.DensityUtil;
import app.res2.ColorRes;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LanguageTabAdapter extends CommonNavigatorAdapter {

    /**
     * A raw list whose elements must be ConfigBean.LanguagesBean, since getTitleView casts each
     * one and throws otherwise. Its size is the tab count.
     */
    public final List languages;
    public final HomeFragment host;

    public LanguageTabAdapter(HomeFragment host, List languages) {
        this.host = host;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The indicator line has 2dp rounded ends and a 2dp vertical offset.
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
        simplePagerTitleView.setText(((ConfigBean.LanguagesBean) languages.get(index)).getName());
        simplePagerTitleView.setTextSize(17);
        // 17sp text with 8dp of padding on the left and right.
        simplePagerTitleView.setPadding(DensityUtil.dp2px(8), 0, DensityUtil.dp2px(8), 0);
        simplePagerTitleView.setOnClickListener(new PositionClickListener(this, index));
        return simplePagerTitleView;
    }
}
