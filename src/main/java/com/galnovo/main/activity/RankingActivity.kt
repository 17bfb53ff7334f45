/*
 * Hosts ranking fragments in the rank_fragment container and toggles between the "charm_ranking"
 * and "rich_ranking" types. initNestedContent creates the fragment for the current type and
 * replaces the container with it. onResult flips the type. On the first switch to a type it adds a
 * new fragment and hides the current one. On later switches it shows the stored fragment again and
 * asks it to reload its content.
 */
package com.galnovo.main.activity

import android.os.Bundle
import api.FeedApi
import com.galnovo.common.arch.CommonBaseActivity
import app.feed.BaseFragment
import app.feed.RankingFragment2 as RankingFragment
import app.feed.RankingFragment2
import app.res2.IdRes
import app.res2.LayoutRes

class RankingActivity : CommonBaseActivity(),
    BaseFragment.OnResultListener {
    /**
     * Holds at most one fragment per type key, so at most two after both types have been visited.
     */
    val fragmentMap: HashMap<String, BaseFragment> = HashMap()
    var currentFragment: BaseFragment? = null
    /**
     * The first list shown is the charm ranking.
     */
    var currentType = "charm_ranking"

    override fun getLayoutId(): Int {
        return LayoutRes.activity_ranking
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun initNestedContent() {
        super.initNestedContent()
        // Clearing first drops fragments from any earlier call, so the map holds only the fragment
        // that replace puts in the container.
        fragmentMap.clear()
        val arguments = Bundle()
        arguments.putString("RankingFragment", currentType)
        val fragment = RankingFragment()
        fragment.arguments = arguments
        fragmentMap[currentType] = fragment
        val targetFragment = fragmentMap[currentType]
        if (targetFragment != null) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            transaction.replace(IdRes.rank_fragment, targetFragment)
            transaction.commit()
            currentFragment = targetFragment
        }
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    /**
     * Only equality with "charm_ranking" is tested. For example, "charm_ranking" becomes
     * "rich_ranking", while "rich_ranking" or any other string becomes "charm_ranking".
     */
    override fun onResult(type: String) {
        currentType = if ("charm_ranking" == type)
            "rich_ranking"
        else
            "charm_ranking"

        // The fragment is added, not replaced, so the previous one stays alive but hidden and can
        // be shown again without being rebuilt.
        if (fragmentMap[currentType] == null) {
            val arguments = Bundle()
            arguments.putString("RankingFragment", currentType)
            val fragment = RankingFragment2()
            fragment.arguments = arguments
            fragmentMap[currentType] = fragment
            val ft = supportFragmentManager.beginTransaction()
            ft.add(IdRes.rank_fragment, fragmentMap[currentType]!!)
            // currentFragment!! relies on initNestedContent having run and set it.
            ft.hide(currentFragment!!)
            ft.commit()
        } else {
            val ft = supportFragmentManager.beginTransaction()
            ft.show(fragmentMap[currentType]!!)
            ft.hide(currentFragment!!)
            ft.commit()
            // A returning fragment is asked to reload on every switch back to it; new fragments
            // get no such call here.
            fragmentMap[currentType]?.initContent()
        }
        // The fragment stored here is the one hidden on the next switch.
        currentFragment = fragmentMap[currentType]
    }

    override fun onDestroy() {
        FeedApi.cancel("RankAnchor")
        FeedApi.cancel("consumeList")
        FeedApi.cancel("profitList")
        super.onDestroy()
    }

}
