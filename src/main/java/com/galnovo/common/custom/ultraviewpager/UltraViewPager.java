package com.galnovo.common.custom.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that can loop endlessly over its pages and turn them by itself every few milliseconds.
 * The settings may come before the adapter: looping and auto-scroll take effect once one is set.
 */
public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL
    }

    /** How many times the pages repeat in each direction when looping. */
    private static final int LOOP_REPEAT = 200;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private PagerAdapter adapter;
    private boolean attached;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter current = viewPager.getAdapter();
            if (current == null || current.getCount() < 2 || autoScrollInterval <= 0) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= current.getCount()) {
                next = infiniteLoop ? middle() : 0;
            }
            viewPager.setCurrentItem(next, true);
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public ScrollMode getScrollMode() {
        return scrollMode;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop != infiniteLoop) {
            this.infiniteLoop = infiniteLoop;
            if (adapter != null) {
                setAdapter(adapter);
            }
        }
    }

    /** Turns to the next page every intervalMillis; 0 or less stops it. */
    public void setAutoScroll(int intervalMillis) {
        autoScrollInterval = intervalMillis;
        restartAutoScroll();
    }

    public void disableAutoScroll() {
        setAutoScroll(0);
    }

    /** The adapter as given (not the looping wrapper). */
    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = viewPager.getAdapter();
        if (old instanceof LoopAdapter) {
            ((LoopAdapter) old).release();
        }
        this.adapter = adapter;
        if (adapter == null) {
            viewPager.setAdapter(null);
        } else if (infiniteLoop) {
            viewPager.setAdapter(new LoopAdapter(adapter));
            viewPager.setCurrentItem(middle(), false);
        } else {
            viewPager.setAdapter(adapter);
        }
        restartAutoScroll();
    }

    /** Shows the page at item of the given adapter. */
    public void setCurrentItem(int item) {
        if (adapter == null) {
            return;
        }
        if (infiniteLoop && adapter.getCount() > 1) {
            int base = viewPager.getCurrentItem() - realPosition(viewPager.getCurrentItem());
            viewPager.setCurrentItem(base + item, true);
        } else {
            viewPager.setCurrentItem(item, true);
        }
    }

    /** The page shown, as a position of the given adapter. */
    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    private int realPosition(int position) {
        if (adapter == null || adapter.getCount() == 0 || !infiniteLoop) {
            return position;
        }
        return position % adapter.getCount();
    }

    private int middle() {
        int count = adapter == null ? 0 : adapter.getCount();
        return count < 2 ? 0 : count * LOOP_REPEAT;
    }

    private void restartAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        if (attached && autoScrollInterval > 0 && adapter != null && adapter.getCount() > 1) {
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /** Repeats the pages of an adapter so that the pager can go on in both directions. */
    private static final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(observer);
        }

        void release() {
            real.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            return count < 2 ? count : count * LOOP_REPEAT * 2;
        }

        private int map(int position) {
            int count = real.getCount();
            return count == 0 ? 0 : position % count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, map(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, map(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return real.getPageTitle(map(position));
        }

        @Override
        public float getPageWidth(int position) {
            return real.getPageWidth(map(position));
        }
    }
}
