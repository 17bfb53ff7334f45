/*
 * Serves a fixed list of lazy fragments to a pager. The page count is the list size and each page
 * is the fragment at that index. The behavior flag is passed through to FragmentPagerAdapter.
 */
package app.ui.list;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.feed.BaseLazyFragment;

import java.util.List;

public class CashPagerAdapter extends FragmentPagerAdapter {

    public List<BaseLazyFragment> fragments;

    public CashPagerAdapter(FragmentManager fm, int behavior, List<BaseLazyFragment> fragmentList) {
        super(fm, behavior);
        this.fragments = fragmentList;
    }

    public BaseLazyFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
