package app.ui.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The Moments tab's pages (All, Follow), one fragment each. */
class StoryPagerAdapter(fm: FragmentManager, behavior: Int, val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, behavior) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
