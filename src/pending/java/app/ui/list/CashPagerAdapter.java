package app.ui.list;

import app.feed.BaseLazyFragment;

import java.util.List;

public class CashPagerAdapter extends androidx.fragment.app.h_2 {

    public List<BaseLazyFragment> fragments;

    public CashPagerAdapter(androidx.fragment.app.d_2 fm, int behavior, List<BaseLazyFragment> fragmentList) {
        super(fm, behavior);
        this.fragments = fragmentList;
    }

    /**
     * Position must be below getCount, which is the size of the fragment list.
     */
    public BaseLazyFragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
