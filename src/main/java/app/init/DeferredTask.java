package app.init;

import com.galnovo.common.custom.ultraviewpager.UltraViewPager;

import app.ui.list.IntroPagerAdapter;

/**
 * Fills the sign-in screen's intro pager with its pages once the screen has been laid out; the
 * pager's looping and auto-scroll were set before.
 */
public class DeferredTask implements Runnable {
    public final UltraViewPager viewPager;

    public DeferredTask(UltraViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        viewPager.setAdapter(new IntroPagerAdapter());
    }
}
