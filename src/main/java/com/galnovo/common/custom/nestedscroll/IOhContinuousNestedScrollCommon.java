package com.galnovo.common.custom.nestedscroll;

import android.os.Bundle;
import android.view.View;

/**
 * What the top and bottom parts of an {@link OhContinuousNestedScrollLayout} share: they report
 * their own scrolling through a notifier and can save / restore their scroll position.
 */
public interface IOhContinuousNestedScrollCommon {

    /** Scroll state values passed to {@link OnScrollNotifier#notify(View, int)}. */
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;

    void saveScrollInfo(Bundle bundle);

    void restoreScrollInfo(Bundle bundle);

    void injectScrollNotifier(OnScrollNotifier notifier);

    /** Told by a part when its own content scrolled, so the layout can report the whole state. */
    interface OnScrollNotifier {
        void notify(int innerOffset, int innerRange);

        void onScrollStateChange(View view, int newScrollState);
    }
}
