package com.galnovo.common.arch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a page's content so that dragging it from the screen edge slides it away, revealing the
 * page below; released far enough, the swipe completes and listeners are told so.
 */
public class SwipeBackLayout extends FrameLayout {
    /** How the content moves: the content view itself follows the finger. */
    public static final int MOVE_VIEW_AUTO = 0;

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_TOP = 3;
    public static final int EDGE_BOTTOM = 4;

    /** The dim colour laid over the page below while the swipe starts. */
    public static final int SCRIM_COLOR = 0xFF000000;

    /** The share of the width past which a released swipe completes. */
    private static final float FINISH_THRESHOLD = 0.3f;

    /** Told of the swipe's start, progress, end state and completion. */
    public interface SwipeListener {
        void onViewPositionChanged(int edgeFlag, int scrimColor, float scrollPercent);

        /** state is the drag helper's (0 idle, 1 dragging, 2 settling). */
        void onStateChanged(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag, int scrimColor);

        void onSwipeFinished();
    }

    /** Decides whether a swipe may start, and where the edge zone is. */
    public interface SwipeEdgeChecker {
        boolean canSwipe(SwipeBackLayout layout, int edgeFlag, int edge);

        boolean isTouchInEdge(SwipeBackLayout layout, float x, float y, int edge);
    }

    public List<SwipeListener> swipeListeners;

    private final ViewDragHelper dragHelper;
    private final int edgeFlag;
    private final int moveMode;
    private final SwipeEdgeChecker checker;
    private View content;
    private float scrollPercent;
    private boolean edgeTouched;

    public SwipeBackLayout(View content, int edgeFlag, int moveMode, SwipeEdgeChecker checker) {
        super(content.getContext());
        this.edgeFlag = edgeFlag;
        this.moveMode = moveMode;
        this.checker = checker;
        this.dragHelper = ViewDragHelper.create(this, new DragCallback());
        setContent(content);
    }

    /** Puts content into a new swipe layout filling its parent. */
    public static SwipeBackLayout attach(View content, int edgeFlag, int moveMode, SwipeEdgeChecker checker) {
        if (content == null) {
            throw new IllegalArgumentException("no content to wrap");
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        return new SwipeBackLayout(content, edgeFlag, moveMode, checker);
    }

    /** Dims the page below: the scrim colour at alpha (0..255) over view. */
    public static void setBackColorFilter(SwipeBackgroundView view, int scrimColor, int alpha) {
        if (view != null) {
            view.setScrim(scrimColor, Math.max(0, Math.min(255, alpha)));
        }
    }

    public int getMoveMode() {
        return moveMode;
    }

    private void setContent(View view) {
        content = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        addView(view, params == null
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(params));
    }

    private float edgeX() {
        return edgeFlag == EDGE_RIGHT ? -content.getLeft() : content.getLeft();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            edgeTouched = checker != null && checker.canSwipe(this, edgeFlag, edgeFlag)
                    && checker.isTouchInEdge(this, ev.getX(), ev.getY(), edgeFlag);
            if (edgeTouched) {
                for (SwipeListener listener : listeners()) {
                    listener.onEdgeTouch(edgeFlag, SCRIM_COLOR);
                }
            }
        }
        if (!edgeTouched) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!edgeTouched) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private List<SwipeListener> listeners() {
        return swipeListeners == null ? new ArrayList<>() : new ArrayList<>(swipeListeners);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == content && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return edgeFlag == EDGE_LEFT || edgeFlag == EDGE_RIGHT ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return edgeFlag == EDGE_TOP || edgeFlag == EDGE_BOTTOM ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (edgeFlag == EDGE_LEFT) {
                return Math.max(0, Math.min(left, getWidth()));
            } else if (edgeFlag == EDGE_RIGHT) {
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (edgeFlag == EDGE_TOP) {
                return Math.max(0, Math.min(top, getHeight()));
            } else if (edgeFlag == EDGE_BOTTOM) {
                return Math.min(0, Math.max(top, -getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            boolean horizontal = edgeFlag == EDGE_LEFT || edgeFlag == EDGE_RIGHT;
            float range = horizontal ? getWidth() : getHeight();
            scrollPercent = range <= 0 ? 0 : Math.abs(horizontal ? left : top) / range;
            for (SwipeListener listener : listeners()) {
                listener.onViewPositionChanged(edgeFlag, SCRIM_COLOR, scrollPercent);
            }
            if (scrollPercent >= 1f) {
                for (SwipeListener listener : listeners()) {
                    listener.onSwipeFinished();
                }
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean horizontal = edgeFlag == EDGE_LEFT || edgeFlag == EDGE_RIGHT;
            float velocity = edgeFlag == EDGE_LEFT ? xvel : edgeFlag == EDGE_RIGHT ? -xvel
                    : edgeFlag == EDGE_TOP ? yvel : -yvel;
            boolean finish = velocity > dragHelper.getMinVelocity() * 4 || scrollPercent > FINISH_THRESHOLD;
            int left = 0;
            int top = 0;
            if (finish) {
                if (horizontal) {
                    left = edgeFlag == EDGE_LEFT ? getWidth() : -getWidth();
                } else {
                    top = edgeFlag == EDGE_TOP ? getHeight() : -getHeight();
                }
            }
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners()) {
                listener.onStateChanged(state, scrollPercent);
            }
            if (state == ViewDragHelper.STATE_IDLE) {
                edgeTouched = false;
            }
        }
    }
}
