/*
 * One click listener class serving four adapter types; the constructor overload used picks the
 * type and stores it in kind. Language, number and story tabs switch their host's pager to the
 * stored position. The banner kind replays the click on the banner's current view holder. target
 * holds the adapter as Object, and each case casts it back to the type its constructor accepted.
 */
package app.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.adapter.BannerAdapter;

public final class PositionClickListener implements View.OnClickListener {
    /**
     * 0 is language tabs, 1 number tabs, 2 story tabs and 3 banner; only the constructors set it,
     * so every cast below matches.
     */
    public final int kind;
    public final Object target;
    public final int position;

    public PositionClickListener(LanguageTabAdapter target, int position) {
        this.kind = 0;
        this.target = target;
        this.position = position;
    }

    public PositionClickListener(NumberTabAdapter target, int position) {
        this.kind = 1;
        this.target = target;
        this.position = position;
    }

    public PositionClickListener(TabTitleAdapter target, int position) {
        this.kind = 2;
        this.target = target;
        this.position = position;
    }

    public PositionClickListener(BannerAdapter target, int position) {
        this.kind = 3;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LanguageTabAdapter obj = (LanguageTabAdapter) target;
                int index = position;
                ViewPager pager = obj.host.pager;
                // A host whose pager is not yet set ignores the tap.
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
                return;
            }
            case 1: {
                NumberTabAdapter obj = (NumberTabAdapter) target;
                int index = position;
                ViewPager pager = obj.host.pager;
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
                return;
            }
            case 2: {
                TabTitleAdapter obj = (TabTitleAdapter) target;
                int index = position;
                ViewPager pager = obj.owner.viewPager;
                if (pager != null) {
                    pager.setCurrentItem(index);
                    StoryTabsFragment owner = obj.owner;
                    // Once attention has changed, tapping any story tab, not just one particular
                    // tab, hides the follow red dot.
                    if (owner.attentionChanged
                    && owner.followRedPoint.getVisibility() != View.GONE) {
                        owner.followRedPoint.setVisibility(View.GONE);
                    }
                }
                return;
            }
            // Kind 3 ends up here; the click is replayed on the holder's itemView so that view's
            // own listener handles it.
            default: {
                ((BannerAdapter) target).getViewHolder().itemView.performClick();
                return;
            }
        }
    }
}
