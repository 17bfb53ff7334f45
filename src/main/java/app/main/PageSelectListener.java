package app.main;

import androidx.viewpager.widget.ViewPager;

import com.galnovo.common.bean.ConfigBean;

import java.util.List;

import report.EventReporter;
import stats.ActionEvent;

/**
 * Page-change listener that reports an action event naming the language of each newly selected
 * page; scroll callbacks are ignored.
 */
public class PageSelectListener implements ViewPager.OnPageChangeListener {
    public final List languages;

    public PageSelectListener(HomeFragment host, List languages) {
        this.languages = languages;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Errors such as an index past the end of the list or a wrong element type are printed and
        // swallowed, so paging goes on.
        try {
            String language = ((ConfigBean.LanguagesBean) languages.get(position)).getName();
            // The position is offset by 20 and zero-padded to two digits; for example, position 3
            // gives "01010012301".
            String pos = String.format("0101001%02d01", position + 20);
            EventReporter.report(new ActionEvent(pos, language, 12));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
