package com.galnovo.common.custom.nestedscroll;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView usable as the bottom part of an {@link OhContinuousNestedScrollLayout}. */
public class OhContinuousNestedBottomRecyclerView extends RecyclerView implements IOhContinuousNestedBottomView {
    private static final String KEY_SCROLL_INFO_POSITION = "oh_continuous_nested_bottom_rv_position";
    private static final String KEY_SCROLL_INFO_OFFSET = "oh_continuous_nested_bottom_rv_offset";

    private OnScrollNotifier mOnScrollNotifier;

    public OhContinuousNestedBottomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public OhContinuousNestedBottomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OhContinuousNestedBottomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mOnScrollNotifier != null) {
                    int state = newState == RecyclerView.SCROLL_STATE_IDLE ? IOhContinuousNestedScrollCommon.SCROLL_STATE_IDLE
                            : newState == RecyclerView.SCROLL_STATE_DRAGGING ? IOhContinuousNestedScrollCommon.SCROLL_STATE_DRAGGING
                            : IOhContinuousNestedScrollCommon.SCROLL_STATE_SETTLING;
                    mOnScrollNotifier.onScrollStateChange(recyclerView, state);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mOnScrollNotifier != null) {
                    mOnScrollNotifier.notify(getCurrentScroll(), getScrollOffsetRange());
                }
            }
        });
    }

    @Override
    public void consumeScroll(int dy) {
        if (dy == Integer.MAX_VALUE) {
            LayoutManager lm = getLayoutManager();
            if (getAdapter() != null && lm != null && getAdapter().getItemCount() > 0) {
                scrollToPosition(getAdapter().getItemCount() - 1);
            }
        } else if (dy == Integer.MIN_VALUE) {
            scrollToPosition(0);
        } else {
            scrollBy(0, dy);
        }
    }

    @Override
    public void smoothScrollYBy(int dy, int duration) {
        smoothScrollBy(0, dy, null, duration);
    }

    @Override
    public int getContentHeight() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return 0;
        }
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            bottom = Math.max(bottom, child.getBottom());
        }
        int total = adapter.getItemCount();
        if (total > 0 && lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            if (llm.findFirstCompletelyVisibleItemPosition() != 0 || llm.findLastCompletelyVisibleItemPosition() != total - 1) {
                return -1;
            }
        }
        return bottom + getPaddingBottom() >= getHeight() ? -1 : bottom + getPaddingBottom();
    }

    @Override
    public int getCurrentScroll() {
        return computeVerticalScrollOffset();
    }

    @Override
    public int getScrollOffsetRange() {
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    @Override
    public void injectScrollNotifier(OnScrollNotifier notifier) {
        mOnScrollNotifier = notifier;
    }

    @Override
    public void saveScrollInfo(Bundle bundle) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager && getChildCount() > 0) {
            int position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            View first = getChildAt(0);
            bundle.putInt(KEY_SCROLL_INFO_POSITION, position);
            bundle.putInt(KEY_SCROLL_INFO_OFFSET, first.getTop() - getPaddingTop());
        }
    }

    @Override
    public void restoreScrollInfo(Bundle bundle) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager && bundle.containsKey(KEY_SCROLL_INFO_POSITION)) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(
                    bundle.getInt(KEY_SCROLL_INFO_POSITION, 0), bundle.getInt(KEY_SCROLL_INFO_OFFSET, 0));
        }
    }
}
