package com.galnovo.common.custom.nestedscroll;

/**
 * The bottom part of an {@link OhContinuousNestedScrollLayout}: a scrolling list (or a view that
 * forwards to one) that hands over the scroll to the top part at its ends.
 */
public interface IOhContinuousNestedBottomView extends IOhContinuousNestedScrollCommon {

    /** Scrolls the content by dy pixels without a nested-scroll round trip. */
    void consumeScroll(int dy);

    void smoothScrollYBy(int dy, int duration);

    void stopScroll();

    /** Height of all the content, or -1 when it is taller than the view. */
    int getContentHeight();

    /** Pixels scrolled from the top, 0 … getScrollOffsetRange(). */
    int getCurrentScroll();

    int getScrollOffsetRange();
}
