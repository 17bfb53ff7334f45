package app.pager

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** Base of the fragment pagers: each page is a fragment made by getItem and dropped when far away. */
abstract class PagerAdapterBase : FragmentStatePagerAdapter {
    constructor(fragmentManager: FragmentManager) : super(fragmentManager)

    constructor(fragmentManager: FragmentManager, behavior: Int) : super(fragmentManager, behavior)
}
