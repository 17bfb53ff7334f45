/*
 * Shows a paged list of users who liked the current user, fetched by JSON POST and shown in a
 * RecyclerView where the row adapter is followed by a load-more footer. main requests the first
 * page, the footer's load-more callback requests later pages, and onRefresh2 resets to page 1 and
 * reloads. pageNum, isLoading and totalCount are shared by these entry points and by the response
 * callback in loadData, and pageNum only advances after a page that returns rows. A FollowEvent
 * from the event bus updates the mutual-like flag on the matching row, between registering in
 * initNestedContent and unregistering in onDestroy.
 */
package com.galnovo.main.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.FollowEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.views.impl.DefaultErrorPageView
import com.galnovo.im.activity.ChatRoomActivity
import com.galnovo.main.bean.LikesMeInfoBean

import network.HttpResponseHandler

import status.PageStatusHelper

import java.util.ArrayList
import java.util.LinkedList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import app.AppRouter
import app.ToastUtil
import app.WordUtil
import app.callback.AuthUtils
import app.callback.IntegerResultHandler
import app.config.CommonAppConfig
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.ui.adapter.LoadMoreAdapter
import app.ui.list.FollowListAdapter
import com.alibaba.android.vlayout.DelegateAdapter
import widget.ErrorPageView

import org.greenrobot.eventbus.EventBus

class LikesMeActivity : CommonBaseActivity() {
    /**
     * 1-based page index sent as "pageNum"; incremented only when a page returns rows and reset to
     * 1 by onRefresh2.
     */
    var pageNum: Int = 1
    var likesMeAdapter: FollowListAdapter = FollowListAdapter(this, object : FollowListAdapter.FollowItemListener {
        override fun onItemClick(view: View, position: Int, bean: LikesMeInfoBean) {
            // Item click sends an attention request for the row's uid, using an empty string when
            // uid is null, and passes an IntegerResultHandler.
            CommonHttpUtil.setAttention(bean.uid ?: "", IntegerResultHandler())
        }

        // A row with isAnchor == 1 opens that user's home page and stops there; otherwise chat
        // opens only when AuthUtils.checkAuth passes, else an auth tip toast is shown.
        override fun onFollowClick(position: Int, bean: LikesMeInfoBean?) {
            if (bean?.isAnchor != null && 1 == bean.isAnchor) {
                AppRouter.openUserHome(bean.uid, false, "LikesMeActivity")
                return
            }
            if (AuthUtils.checkAuth("CommonAppConfig.getInstance()")) {
                ChatRoomActivity.forward(this@LikesMeActivity, bean?.uid)
            }else{
                ToastUtil.show(WordUtil.getString(StringRes.rank_auth_tip))
            }

        }


    })
    /**
     * Blocks overlapping load-more requests: set just before loadData(true) and cleared in the
     * callback after a load-more succeeds or fails; first-page loads never set it.
     */
    var isLoading: Boolean = false
    /**
     * The footer's load-more callback is the only caller of loadData(true), so paging depends on
     * the footer being reached.
     */
    var footerAdapter: LoadMoreAdapter = LoadMoreAdapter(this, object : LoadMoreAdapter.OnLoadMoreListener {
        override fun onLoadMore() {
            if (!isLoading) {
                isLoading = true
                loadData(true)
            }
        }
    })
    /**
     * Value of "total" from the latest response, appended to the title only when positive.
     */
    var totalCount: Int = ZERO_VALUE


    override fun createStatusView(): ErrorPageView? {
        return DefaultErrorPageView(this)
    }

    override fun initNestedContent() {
        super.initNestedContent()
        // Needed for onFollowEvent; undone in onDestroy.
        EventBus.getDefault().register(this)
        val pageStatusHelper = PageStatusHelper(this, rootLayout as ViewGroup)
        val mRecyclerView: RecyclerView = findRootViewById<RecyclerView>(IdRes.common_layout_recyclerView)
        val layoutManager: VirtualLayoutManager = VirtualLayoutManager(this)
        mRecyclerView.setLayoutManager(layoutManager)
        val adapter: DelegateAdapter = DelegateAdapter(layoutManager, true)
        mRecyclerView.setAdapter(adapter)
        // Order sets the layout: list rows first, then the footer below them.
        val adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList<DelegateAdapter.Adapter<*>>()
        adapters.add(likesMeAdapter)
        adapters.add(footerAdapter)
        adapter.setAdapters(adapters)
    }

    /**
     * Posts the request for the current pageNum with page size 10; isLoadMore decides whether rows
     * are replaced or appended and how failures show. A JSONException while building the body is
     * only printed, and the request is still sent.
     */
    fun loadData(isLoadMore: Boolean) {
        val req: JSONObject = JSONObject()
        try {
            req.put("uid", CommonAppConfig.getInstance().getUid())
            req.put("token", CommonAppConfig.getInstance().getToken())
            req.put("mutual", 0)
            req.put("pageNum", pageNum)
            req.put("pageSize", 10)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val t7: HttpCallback = object : HttpCallback() {
            override fun onError(msg: String?) {
                super.onError(msg)
                // The response can arrive after the activity starts finishing, so UI updates are
                // skipped then.
                if (isFinishing) {
                    return
                }
                // A failed load-more only clears isLoading so the footer can try again; a failed
                // first page shows the error page.
                if (isLoadMore) {
                    isLoading = false
                } else {
                    showErrorPage(ZERO_VALUE)
                }
            }

            override fun onSuccess(t: Int, msg: String?, args: Array<out String>?) {
                if (isFinishing) {
                    return
                }
                var data: String? = null
                // With no payload a first page keeps the footer in its "has more" state; a
                // load-more only re-arms loading, as on an error.
                if (args == null || args.isEmpty()) {
                    if (isLoadMore) {
                        isLoading = false
                    } else {
                        footerAdapter.setHasMore(true)
                        footerAdapter.notifyDataSetChanged()
                    }
                } else {
                    if (args != null && args.isNotEmpty()) {
                        data = args.get(ZERO_VALUE)
                    }
                    // The first arg is a JSON object holding "total" and a "data" array.
                    val obj = JSON.parseObject(data)

                    if (obj != null) {
                        // getIntValue gives 0 for a missing "total", so the title falls back to
                        // the plain page name.
                        totalCount = obj.getIntValue("total")
                        if (totalCount > 0) {
                            titleView?.getTitleTextView()?.text =
                                "${getString(StringRes.message_v2_page_name_likes_me)}(${totalCount})"
                        } else {
                            titleView?.getTitleTextView()?.text =
                                getString(StringRes.message_v2_page_name_likes_me)
                        }
                        val list: MutableList<LikesMeInfoBean>? =
                            JSON.parseArray(obj.getString("data"), LikesMeInfoBean::class.java)

                        // An empty page means the end of the list on load-more (footer set to no
                        // more) and an empty state on the first page (error page).
                        if (list == null || list.isEmpty()) {
                            if (isLoadMore) {
                                footerAdapter.setHasMore(false)
                                footerAdapter.notifyDataSetChanged()
                            } else {
                                showErrorPage(ZERO_VALUE)
                            }
                        } else {
                            showContent()
                            if (isLoadMore) {
                                // Appends the page to the existing rows; when users was never set
                                // the safe call adds nothing.
                                likesMeAdapter.users?.addAll(list)
                                likesMeAdapter.notifyDataSetChanged()
                            } else {
                                // A first load or refresh replaces all rows and re-enables the
                                // footer's "has more" state.
                                likesMeAdapter.users = list as ArrayList<LikesMeInfoBean>?
                                likesMeAdapter.notifyDataSetChanged()
                                footerAdapter.setHasMore(true)
                                footerAdapter.notifyDataSetChanged()
                            }
                            // Example: page 1 returns 10 rows, pageNum becomes 2, and the next
                            // load-more asks for page 2.
                            pageNum++
                        }
                        // Runs whether or not the page had rows, so the footer can trigger again.
                        if (isLoadMore) {
                            isLoading = false
                        }
                    } else {
                        // Unparseable data follows the error path: error page on a first load,
                        // only re-arming on load-more.
                        onError("obj ==null")
                    }
                }
            }
        }
        HttpClient.getInstance()
            .postJson(API_FLAG_LIKE_ME, req)
            .execute(HttpResponseHandler(t7))
    }


    /**
     * Sets likeEachOther to true only when isAttention is 1, and only on the first row whose uid
     * equals toUid, refreshing that row with a partial payload; an empty toUid is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(e: FollowEvent) {

        val toUid: String = e.getToUid()
        val isAttention = e.isAttention
        if (!TextUtils.isEmpty(toUid)) {
            val size = likesMeAdapter.users?.size ?: 0
            for (index in 0 until size) {
                val bean: LikesMeInfoBean? = likesMeAdapter.users?.get(index)
                if (bean != null && toUid == bean.uid) {
                    bean.likeEachOther = isAttention == 1
                    likesMeAdapter.notifyItemChanged(index, "payload")
                    return
                }
            }
        }

    }


    /**
     * loadData later overwrites this title text with the count appended.
     */
    override val titleResId: Int
        get() = StringRes.message_v2_page_name_likes_me

    /**
     * Shows the content view, goes back to page 1 and fetches it, so the rows are replaced rather
     * than appended.
     */
    override fun onRefresh2() {
        showContent()
        pageNum = 1
        loadData(false)
    }

    override fun getLayoutId(): Int {
        return LayoutRes.layout_common_recycler_view
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    /**
     * Initial fetch of page 1 after the base setup.
     */
    override fun main() {
        super.main()
        loadData(false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Path of the endpoint that receives the JSON body.
         */
        private val API_FLAG_LIKE_ME: String = "eas/messages/likeme/page/list"
        private const val ZERO_VALUE: Int = 0
    }
}
