package com.galnovo.common.custom.edithviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner pager: a ViewPager inside a frame that shows one page per item, each inflated from one
 * layout and filled by an {@link EdithBannerAdapter}. Side margins let the neighbouring pages show.
 */
public class EdithViewPager extends FrameLayout {

    /** Fills one page's view from its item. */
    public interface EdithBannerAdapter {
        void loadBanner(EdithViewPager pager, Object data, View view, int position);
    }

    private final ViewPager viewPager;
    private int itemLayoutId;
    private List<?> items = new ArrayList<>();
    private EdithBannerAdapter bannerAdapter;

    public EdithViewPager(Context context) {
        this(context, null);
    }

    public EdithViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdithViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setClipToPadding(false);
        setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Pages of layoutId, one per item of list, starting at startPosition. */
    public void setData(int layoutId, List<?> list, Object data, int startPosition) {
        itemLayoutId = layoutId;
        items = new ArrayList<>(list);
        viewPager.setAdapter(new Adapter(data));
        if (startPosition >= 0 && startPosition < items.size()) {
            viewPager.setCurrentItem(startPosition, false);
        }
    }

    /** Sets the adapter that fills the pages and refills the ones already made. */
    public void loadImage(EdithBannerAdapter adapter) {
        bannerAdapter = adapter;
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /** Leaves left / right pixels beside the current page, where the neighbours show. */
    public void setClipChildrenMargins(int left, int right) {
        viewPager.setPadding(left, 0, right, 0);
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(false, transformer);
    }

    /** The item index of a pager position (positions and items are one to one here). */
    public int getRealPosition(int position) {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        return ((position % count) + count) % count;
    }

    private final class Adapter extends PagerAdapter {
        private final Object data;

        Adapter(Object data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(itemLayoutId, container, false);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(EdithViewPager.this, data, page, getRealPosition(position));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
