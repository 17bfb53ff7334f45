package com.galnovo.common.custom.nestedscroll;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bottom part made of a header (tabs) above a content view (a list, or a pager of lists). The
 * header stays pinned (at least getHeaderStickyHeight() of it); every scroll call is forwarded to
 * the content when the content is itself an {@link IOhContinuousNestedBottomView}.
 */
public abstract class OhContinuousNestedBottomDelegateLayout extends FrameLayout implements IOhContinuousNestedBottomView {
    private View mHeaderView;
    private View mContentView;

    public OhContinuousNestedBottomDelegateLayout(@NonNull Context context) {
        this(context, null, 0);
    }

    public OhContinuousNestedBottomDelegateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OhContinuousNestedBottomDelegateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the header and the content the first time they are needed (attach or measure), not
     * in the constructor, so that a subclass's own fields are initialised before its
     * onCreateHeaderView / onCreateContentView run.
     */
    private void ensureViews() {
        if (mHeaderView != null) {
            return;
        }
        mHeaderView = onCreateHeaderView();
        mContentView = onCreateContentView();
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mPendingNotifier != null) {
            injectScrollNotifier(mPendingNotifier);
        }
    }

    private OnScrollNotifier mPendingNotifier;

    @Override
    protected void onAttachedToWindow() {
        ensureViews();
        super.onAttachedToWindow();
    }

    /** The header shown above the content (e.g. the tab titles). */
    public abstract View onCreateHeaderView();

    /** The scrolling content. */
    public abstract View onCreateContentView();

    /** How much of the header (px) stays pinned while the content scrolls. */
    public abstract int getHeaderStickyHeight();

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureViews();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = Math.max(mHeaderView.getMeasuredHeight(), getHeaderStickyHeight());
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - headerHeight), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ensureViews();
        int w = right - left;
        int headerHeight = Math.max(mHeaderView.getMeasuredHeight(), getHeaderStickyHeight());
        mHeaderView.layout(0, 0, w, mHeaderView.getMeasuredHeight());
        mContentView.layout(0, headerHeight, w, headerHeight + mContentView.getMeasuredHeight());
    }

    private IOhContinuousNestedBottomView content() {
        return mContentView instanceof IOhContinuousNestedBottomView ? (IOhContinuousNestedBottomView) mContentView : null;
    }

    @Override
    public void consumeScroll(int dy) {
        if (content() != null) content().consumeScroll(dy);
    }

    @Override
    public void smoothScrollYBy(int dy, int duration) {
        if (content() != null) content().smoothScrollYBy(dy, duration);
    }

    @Override
    public void stopScroll() {
        if (content() != null) content().stopScroll();
    }

    @Override
    public int getContentHeight() {
        if (content() == null) return getHeight();
        int h = content().getContentHeight();
        return h < 0 ? -1 : h + Math.max(mHeaderView == null ? 0 : mHeaderView.getHeight(), getHeaderStickyHeight());
    }

    @Override
    public int getCurrentScroll() {
        return content() == null ? 0 : content().getCurrentScroll();
    }

    @Override
    public int getScrollOffsetRange() {
        return content() == null ? 0 : content().getScrollOffsetRange();
    }

    @Override
    public void saveScrollInfo(Bundle bundle) {
        if (content() != null) content().saveScrollInfo(bundle);
    }

    @Override
    public void restoreScrollInfo(Bundle bundle) {
        if (content() != null) content().restoreScrollInfo(bundle);
    }

    @Override
    public void injectScrollNotifier(OnScrollNotifier notifier) {
        mPendingNotifier = notifier;
        if (content() != null) content().injectScrollNotifier(notifier);
    }
}
