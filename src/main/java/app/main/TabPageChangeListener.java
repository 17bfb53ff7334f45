/*
 * Listens to the story tabs' ViewPager and hides the follow red dot on the first page selection
 * after owner.attentionChanged is set. Scroll events are ignored.
 */
package app.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any selected page clears the dot, not one particular tab; the visibility check skips
        // repeat calls once it is gone.
        if (owner.attentionChanged && owner.followRedPoint.getVisibility() != View.GONE) {
            owner.followRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final StoryTabsFragment owner;

    public TabPageChangeListener(StoryTabsFragment owner) {
        this.owner = owner;

    }
}
