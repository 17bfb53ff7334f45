package callback;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener the profile adds to its top photo pager; it has no state of its own (the photo
 * strip is kept in step by UserHomePageChangeListener), so it keeps the default no-op callbacks.
 */
public final class TopPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
