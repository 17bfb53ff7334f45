package app.indicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/** Keeps several MagicIndicators on the same selected tab. */
public class IndicatorHolder {
    public final List<MagicIndicator> indicators = new ArrayList<>();
    private int selectedIndex = -1;

    public List<MagicIndicator> getIndicators() {
        return indicators;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects tab index on every indicator held; smooth is accepted for callers, jumps are immediate. */
    public void setCurrentItem(int index, boolean smooth) {
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(index);
            indicator.onPageScrolled(index, 0f, 0);
        }
    }
}
