package com.galnovo.common.custom.nestedscroll;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Lays the bottom part out right under the top part (moved by the layout's offset), as tall as
 * the layout itself, so that once the top part has scrolled away the bottom fills the screen.
 */
public class OhContinuousNestedBottomAreaBehavior extends CoordinatorLayout.Behavior<View> {

    public OhContinuousNestedBottomAreaBehavior() {
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int height = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        child.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(parentWidthMeasureSpec), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return true;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        int top = 0;
        if (parent instanceof OhContinuousNestedScrollLayout) {
            OhContinuousNestedScrollLayout layout = (OhContinuousNestedScrollLayout) parent;
            View topView = layout.getTopAreaView();
            top = (topView == null ? 0 : topView.getMeasuredHeight()) - layout.getOffsetCurrent();
        }
        child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return true;
    }
}
