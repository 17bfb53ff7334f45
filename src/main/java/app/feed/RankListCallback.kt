/*
 * Applies one page of ranking results to the ranking fragment. On page 1, the first three entries
 * fill the podium slots with avatar, nickname, score and online badge. The remaining entries
 * become fragment.rankList and the adapter's data, and whether any remain decides the scrolling
 * and the podium image. Later pages are appended, and a later page that comes back empty rolls
 * fragment.page back by one. When the payload carries a "mine" object, the user's own rank card is
 * inflated and filled; otherwise that card is hidden.
 */
package app.feed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import app.ToastUtil
import app.res2.DrawableIds
import app.res2.Drawable2
import app.res2.IdRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.common.views.LockableNestedScrollView
import com.galnovo.main.bean.RankNewBean
import image.ImageLoader

class RankListCallback(private val fragment: RankingTabsFragment) : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        // Only code 0 with a body, while the activity is attached and not finishing and the view
        // exists, is applied. Anything else falls through to the toast.
        if (code == 0 && data != null && fragment.activity != null && fragment.view != null) {
            val activity = fragment.activity
            // Reads the activity once more into a local so the finishing check and later use refer
            // to the same instance.
            if (activity != null && !activity.isFinishing()) {
                val refreshLayout = fragment.view?.findViewById<SwipeRefreshLayout>(IdRes.swipeRefreshLayout)
                // Stops the pull-to-refresh spinner before parsing, so it is already stopped even
                // if parsing fails below.
                if (refreshLayout != null && refreshLayout.isRefreshing) {
                    refreshLayout.setRefreshing(false)
                }

                val jsonObject = JSON.parseObject(data)
                // Throws on a malformed payload
                org.json.JSONObject(data)
                // The "list" array is serialised back to a string and parsed again into
                // RankNewBean objects.
                val list = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), RankNewBean::class.java)
                // Page 1 rebuilds everything. The podium list and rank list are emptied first so
                // no entries from an earlier load remain.
                if (fragment.page == 1) {
                    fragment.topList.clear()
                    fragment.rankList?.clear()
                    if (list != null && !list.isEmpty()) {
                        // Slot one is shown whenever the list has at least one entry.
                        val group1 = fragment.requireView().findViewById<Group>(IdRes.groupOne)
                        group1.visibility = View.VISIBLE
                        val bean1 = list[0]
                        fragment.topList.add(bean1)
                        ImageLoader.loadWithPlaceholder(
                            fragment.activity,
                            bean1.user.avatar_thumb,
                            fragment.mIvNumOne,
                            Drawable2.icon_avatar_placeholder
                        )
                        val tvNumOneName = fragment.requireView().findViewById<TextView>(IdRes.tvNumOneName)
                        tvNumOneName.text = bean1.user.nickname
                        val clOnlineOne = fragment.requireView().findViewById<ConstraintLayout>(IdRes.clOnlineOne)
                        // The online badge shows only when online equals the string "3". Any other
                        // value hides it.
                        clOnlineOne.visibility = if (bean1.user.online == "3") View.VISIBLE else View.GONE
                        val tvNumOneCoin = fragment.requireView().findViewById<TextView>(IdRes.tvNumOneCoin)
                        tvNumOneCoin.text = bean1.score
                        // Slot two needs at least two entries. With exactly one, its group and
                        // online badge are hidden so values from an earlier load are not left on
                        // screen.
                        if (list.size > 1) {
                            val bean2 = list[1]
                            fragment.topList.add(bean2)
                            ImageLoader.loadWithPlaceholder(
                                fragment.activity,
                                bean2.user.avatar_thumb,
                                fragment.mIvNumTwo,
                                Drawable2.icon_avatar_placeholder
                            )
                            val tvNumTwoName = fragment.requireView().findViewById<TextView>(IdRes.tvNumTwoName)
                            tvNumTwoName.text = bean2.user.nickname
                            val clOnlineTwo = fragment.requireView().findViewById<ConstraintLayout>(IdRes.clOnlineTwo)
                            clOnlineTwo.visibility = if (bean2.user.online == "3") View.VISIBLE else View.GONE
                            val tvNumTwoCoin = fragment.requireView().findViewById<TextView>(IdRes.tvNumTwoCoin)
                            tvNumTwoCoin.text = bean2.score
                            val groupTwo = fragment.requireView().findViewById<Group>(IdRes.groupTwo)
                            groupTwo.visibility = View.VISIBLE
                        } else {
                            val groupTwo = fragment.requireView().findViewById<Group>(IdRes.groupTwo)
                            groupTwo.visibility = View.GONE
                            val clOnlineTwo = fragment.requireView().findViewById<ConstraintLayout>(IdRes.clOnlineTwo)
                            clOnlineTwo.visibility = View.GONE
                        }
                        // Slot three follows the same rule and needs at least three entries.
                        if (list.size > 2) {
                            val bean3 = list[2]
                            fragment.topList.add(bean3)
                            ImageLoader.loadWithPlaceholder(
                                fragment.activity,
                                bean3.user.avatar_thumb,
                                fragment.mIvNumThree,
                                Drawable2.icon_avatar_placeholder
                            )
                            val tvNumThreeName = fragment.requireView().findViewById<TextView>(IdRes.tvNumThreeName)
                            tvNumThreeName.text = bean3.user.nickname
                            val clOnlineThree = fragment.requireView().findViewById<ConstraintLayout>(IdRes.clOnlineThree)
                            clOnlineThree.visibility = if (bean3.user.online == "3") View.VISIBLE else View.GONE
                            val tvNumThreeCoin =
                                fragment.requireView().findViewById<TextView>(IdRes.tvNumThreeCoin)
                            tvNumThreeCoin.text = bean3.score
                            val groupThree = fragment.requireView().findViewById<Group>(IdRes.groupThree)
                            groupThree.visibility = View.VISIBLE
                        } else {
                            val groupThree = fragment.requireView().findViewById<Group>(IdRes.groupThree)
                            groupThree.visibility = View.GONE
                            val clOnlineThree = fragment.requireView().findViewById<ConstraintLayout>(IdRes.clOnlineThree)
                            clOnlineThree.visibility = View.GONE
                        }
                        // Entries from index 3 on form the scrolling list. For example, 10 entries
                        // give 3 podium entries and a rankList of 7, while 3 or fewer give an
                        // empty list. Copying into a new ArrayList detaches it from the sublist
                        // view, so later addAll calls change only the copy.
                        fragment.rankList =
                            if (list.size > 3) ArrayList(
                                list.subList(
                                    3,
                                    list.size
                                )
                            ) else ArrayList()
                        // With rows below the podium, scrolling is enabled and the normal podium
                        // image is used. With none, scrolling is locked and the large image is
                        // chosen.
                        if (!fragment.rankList!!.isEmpty()) {
                            fragment.requireView()
                                .findViewById<LockableNestedScrollView>(IdRes.nestedScrollView)
                                .setScrollingEnabled(true)
                            val ivPodium = fragment.requireView().findViewById<ImageView>(IdRes.ivPodium)
                            ivPodium.setImageResource(
                                if ((fragment.rankingType == "charm_ranking")
                                ) DrawableIds.icon_ranking_charm
                                else DrawableIds.icon_ranking_rick
                            )
                        } else {
                            fragment.requireView()
                                .findViewById<LockableNestedScrollView>(IdRes.nestedScrollView)
                                .setScrollingEnabled(false)
                            val ivPodium = fragment.requireView().findViewById<ImageView>(IdRes.ivPodium)
                            ivPodium.setImageResource(
                                if ((fragment.rankingType == "charm_ranking")
                                ) DrawableIds.icon_ranking_charm_large
                                else DrawableIds.icon_ranking_rick_large
                            )
                        }
                        // The adapter receives the same list instance that the fragment holds.
                        fragment.adapter!!.setData(fragment.rankList!!)
                    } else {
                        // On an empty first page, slot one becomes INVISIBLE and keeps its layout
                        // space, while slots two and three become GONE.
                        val groupOne = fragment.requireView().findViewById<Group>(IdRes.groupOne)
                        groupOne.visibility = View.INVISIBLE
                        val groupTwo = fragment.requireView().findViewById<Group>(IdRes.groupTwo)
                        groupTwo.visibility = View.GONE
                        val groupThree = fragment.requireView().findViewById<Group>(IdRes.groupThree)
                        groupThree.visibility = View.GONE
                        val mClOnlineOne = fragment.requireView().findViewById<ConstraintLayout>(IdRes.clOnlineOne)
                        mClOnlineOne.visibility = View.GONE
                        val mClOnlineTwo = fragment.requireView().findViewById<ConstraintLayout>(IdRes.clOnlineTwo)
                        mClOnlineTwo.visibility = View.GONE
                        val mClOnlineThree = fragment.requireView().findViewById<ConstraintLayout>(IdRes.clOnlineThree)
                        mClOnlineThree.visibility = View.GONE
                        val ivPodium = fragment.requireView().findViewById<ImageView>(IdRes.ivPodium)
                        ivPodium.setImageResource(
                            if ((fragment.rankingType == "charm_ranking")
                            ) DrawableIds.icon_ranking_charm_large
                            else DrawableIds.icon_ranking_rick_large
                        )
                        fragment.requireView()
                            .findViewById<LockableNestedScrollView>(IdRes.nestedScrollView)
                            .setScrollingEnabled(false)
                        // rankList was emptied at the start of the page-1 branch. Handing the
                        // empty list to the adapter clears any rows it still shows.
                        if (fragment.rankList != null) {
                            fragment.rankList!!.clear()
                            fragment.adapter!!.setData(fragment.rankList!!)
                        }
                    }
                } else if (list != null && !list.isEmpty()) {
                    if (fragment.rankList != null) {
                        fragment.rankList!!.addAll(list)
                    }
                    fragment.adapter!!.addData(list)
                } else {
                    // An empty or missing later page lowers the page counter. For example, a page
                    // 3 that returns no rows leaves page at 2.
                    fragment.page--
                }
                // The user's own rank is handled on every page, not only on page 1.
                val mine = jsonObject.getString("mine")
                if (mine != null) {
                    // A ViewStub is removed from the hierarchy when it inflates, so this lookup
                    // finds it only on the first pass and inflate runs at most once.
                    val vs_rank = fragment.requireView().findViewById<ViewStub>(IdRes.vs_rank)
                    if (vs_rank != null) {
                        vs_rank.inflate()
                    }
                    val bean = JSON.parseObject(mine, RankNewBean::class.java)
                    ImageLoader.load(
                        fragment.context,
                        bean.user.avatar_thumb,
                        fragment.requireView().findViewById<ImageView>(IdRes.iv_head)
                    )
                    fragment.requireView().findViewById<TextView>(IdRes.tv_name).text = bean.user.nickname
                    fragment.requireView().findViewById<TextView>(IdRes.tv_rank).text = bean.rank.toString()
                    fragment.requireView().findViewById<TextView>(IdRes.tv_gold).text = bean.score
                    fragment.requireView().findViewById<TextView>(IdRes.tv_gold_distance).text =
                        bean.step_coin.toString()
                    fragment.requireView().findViewById<TextView>(IdRes.tv_percent).text =
                        bean.beat_percent.toString() + "%"
                    fragment.requireView().findViewById<ConstraintLayout>(IdRes.cl_user_rank).visibility =
                        View.VISIBLE
                } else {
                    // Without a "mine" object, the rank card is hidden. If the view is already
                    // gone, the method returns without doing anything.
                    val mRlUserRank = fragment.view?.findViewById<ConstraintLayout>(IdRes.cl_user_rank)
                        ?: return
                    mRlUserRank.visibility = View.GONE
                }
                // Returns here so a handled reply never reaches the toast below.
                return
            }
        }
        // Reached when the code is not 0, the body is null, the fragment has no activity or view,
        // or the activity is finishing.
        ToastUtil.show(msg)
    }
}
