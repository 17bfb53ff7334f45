package com.galnovo.common.custom.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A top area followed by a bottom area that scroll as one: the top area (laid out by
 * {@link OhContinuousNestedTopAreaBehavior}) moves away by the offset, and the bottom area
 * ({@link OhContinuousNestedBottomAreaBehavior}, an {@link IOhContinuousNestedBottomView}) follows
 * right under it and scrolls its own content once the top is gone.
 */
public class OhContinuousNestedScrollLayout extends CoordinatorLayout implements IOhContinuousNestedScrollCommon.OnScrollNotifier {

    /** Hears the whole layout scroll: the top part, the offset between the parts, the bottom part. */
    public interface OnScrollListener {
        void onScroll(int topCurrent, int topRange, int offsetCurrent, int offsetRange, int bottomCurrent, int bottomRange);

        void onScrollStateChange(int newScrollState, boolean fromTopBehavior);
    }

    private View mTopAreaView;
    private View mBottomAreaView;
    private int mOffsetCurrent;
    private final List<OnScrollListener> mListeners = new ArrayList<>();

    public OhContinuousNestedScrollLayout(@NonNull Context context) {
        super(context);
    }

    public OhContinuousNestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OhContinuousNestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopAreaView(View view, @Nullable LayoutParams params) {
        if (mTopAreaView != null) {
            removeView(mTopAreaView);
        }
        mTopAreaView = view;
        addView(view, 0, params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBottomAreaView(View view, @Nullable LayoutParams params) {
        if (mBottomAreaView != null) {
            removeView(mBottomAreaView);
        }
        mBottomAreaView = view;
        if (view instanceof IOhContinuousNestedBottomView) {
            ((IOhContinuousNestedBottomView) view).injectScrollNotifier(this);
        }
        addView(view, params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getTopAreaView() {
        return mTopAreaView;
    }

    public View getBottomAreaView() {
        return mBottomAreaView;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mListeners.remove(listener);
    }

    /** How far the top area has moved away (px). */
    public int getOffsetCurrent() {
        return mOffsetCurrent;
    }

    /** How far the top area can move away: its height. */
    public int getOffsetRange() {
        return mTopAreaView == null ? 0 : mTopAreaView.getHeight();
    }

    public void setOffsetCurrent(int offset) {
        int clamped = Math.max(0, Math.min(offset, getOffsetRange()));
        if (clamped == mOffsetCurrent) {
            return;
        }
        int delta = mOffsetCurrent - clamped;
        mOffsetCurrent = clamped;
        if (mTopAreaView != null) {
            mTopAreaView.offsetTopAndBottom(delta);
        }
        if (mBottomAreaView != null) {
            mBottomAreaView.offsetTopAndBottom(delta);
        }
        dispatchScroll();
    }

    /** Scrolls the top area back in and the bottom list to its start. */
    public void scrollToTop() {
        if (mBottomAreaView instanceof IOhContinuousNestedBottomView) {
            ((IOhContinuousNestedBottomView) mBottomAreaView).consumeScroll(Integer.MIN_VALUE);
        }
        setOffsetCurrent(0);
    }

    private void dispatchScroll() {
        int bottomCurrent = 0;
        int bottomRange = 0;
        if (mBottomAreaView instanceof IOhContinuousNestedBottomView) {
            bottomCurrent = ((IOhContinuousNestedBottomView) mBottomAreaView).getCurrentScroll();
            bottomRange = ((IOhContinuousNestedBottomView) mBottomAreaView).getScrollOffsetRange();
        }
        for (OnScrollListener l : new ArrayList<>(mListeners)) {
            l.onScroll(0, 0, mOffsetCurrent, getOffsetRange(), bottomCurrent, bottomRange);
        }
    }

    @Override
    public void notify(int innerOffset, int innerRange) {
        dispatchScroll();
    }

    @Override
    public void onScrollStateChange(View view, int newScrollState) {
        for (OnScrollListener l : new ArrayList<>(mListeners)) {
            l.onScrollStateChange(newScrollState, false);
        }
    }
}
