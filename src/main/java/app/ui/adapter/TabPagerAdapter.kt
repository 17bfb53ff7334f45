/*
 * A fragment pager adapter over the fragment list given at construction; a position indexes
 * straight into that same list object.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.pager.PagerAdapterBase

class TabPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    pagers: ArrayList<Fragment>
) : PagerAdapterBase(fm, behavior) {

    private var mFragmentList: ArrayList<Fragment> = pagers

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }
}
