package com.galnovo.common.custom.nestedscroll;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Lays the top part out at minus the layout's offset and turns vertical nested scrolls coming from
 * the bottom list into that offset: scrolling up first moves the top part away, scrolling down
 * brings it back once the list is at its top.
 */
public class OhContinuousNestedTopAreaBehavior extends CoordinatorLayout.Behavior<View> {
    private final Context mContext;

    public OhContinuousNestedTopAreaBehavior(Context context) {
        mContext = context;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        int offset = parent instanceof OhContinuousNestedScrollLayout ? ((OhContinuousNestedScrollLayout) parent).getOffsetCurrent() : 0;
        child.layout(0, -offset, child.getMeasuredWidth(), child.getMeasuredHeight() - offset);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && coordinatorLayout instanceof OhContinuousNestedScrollLayout;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        OhContinuousNestedScrollLayout layout = (OhContinuousNestedScrollLayout) coordinatorLayout;
        if (dy > 0) {
            int room = layout.getOffsetRange() - layout.getOffsetCurrent();
            int use = Math.min(dy, room);
            if (use > 0) {
                layout.setOffsetCurrent(layout.getOffsetCurrent() + use);
                consumed[1] += use;
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type,
                               @NonNull int[] consumed) {
        OhContinuousNestedScrollLayout layout = (OhContinuousNestedScrollLayout) coordinatorLayout;
        if (dyUnconsumed < 0) {
            int use = Math.max(dyUnconsumed, -layout.getOffsetCurrent());
            if (use < 0) {
                layout.setOffsetCurrent(layout.getOffsetCurrent() + use);
                consumed[1] += use;
            }
        }
    }
}
