/*
 * Shows the current user's unhandled visitors in a RecyclerView that has a VirtualLayoutManager
 * and a DelegateAdapter with a single child, visitorAdapter. main() loads the list and posts a
 * visitor handle time, and onRefresh2 loads the list again. A reply with visitors replaces the
 * adapter data and shows content, while a failed or empty reply shows the error page. Row
 * callbacks either open the visitor's home page or a chat, or send a message push. onDestroy
 * cancels both request tags before the activity is torn down.
 */
package com.galnovo.main.activity

import androidx.recyclerview.widget.RecyclerView
import api.FeedApi
import app.callback.AuthUtils
import app.callback.SilentHttpCallback
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.views.impl.DefaultErrorPageView
import com.galnovo.im.activity.ChatRoomActivity
import com.galnovo.main.bean.VisitorInfoBean
import app.config.CommonAppConfig
import app.welsario.AppConfigHelper
import java.util.LinkedList
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.ui.list.VisitorListAdapter
import app.AppRouter
import app.ToastUtil
import app.WordUtil
import widget.ErrorPageView
import com.alibaba.android.vlayout.DelegateAdapter

/**
 * 访客
 * */
class VisitorsActivity : CommonBaseActivity() {
    /**
     * Built when the activity is constructed, so the list listener is in place before
     * initNestedContent attaches the adapter.
     */
    private val visitorAdapter = VisitorListAdapter(this, object : VisitorListAdapter.VisitorItemListener {

        override fun onSayHiClick(bean: VisitorInfoBean?, position: Int) {
            // Only a visitor whose userinfo.auth is 1 goes to the home page; a null bean or
            // userinfo falls through to the chat branch with a null id.
            if (bean != null && bean.userinfo != null && 1 == bean.userinfo?.auth) {
                AppRouter.openUserHome(bean.userinfo?.id, false, "VisitorsActivity")
            } else {
                // A chat opens only when checkAuth returns true; otherwise the user gets the auth
                // tip toast.
                if (AuthUtils.checkAuth("CommonAppConfig.getInstance()")) {
                    ChatRoomActivity.start(this@VisitorsActivity, bean?.userinfo?.id)
                } else {
                    ToastUtil.show(WordUtil.getString(StringRes.rank_auth_tip))
                }
            }
        }

        override fun onItemClick(bean: VisitorInfoBean?, position: Int) {
            CommonAppConfig.getInstance().let {
                // Sends a push with the current user's nickname and the visitor id; the success
                // callback ignores the reply.
                CommonHttpUtil.messagePush(
                    12,
                    2,
                    it.userBean.userNiceName, "",
                    AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"), bean?.userinfo?.id,
                    object : HttpCallback() {
                        override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
                        }
                    }
                )
            }

        }
    });


    override val titleResId: Int
        get() = StringRes.visitor_activity_page_name


    fun hasTitleBar() = true
    override fun isStatusBarWhite() = true

    override fun getLayoutId(): Int {
        return LayoutRes.layout_common_recycler_view
    }

    override fun createStatusView(): ErrorPageView {
        return DefaultErrorPageView(this)
    }

    override fun initNestedContent() {
        super.initNestedContent()
        this.findRootViewById<RecyclerView>(IdRes.common_layout_recyclerView).let { recyclerView ->
            val virtualLayoutManager = VirtualLayoutManager(this)
            recyclerView.layoutManager = virtualLayoutManager
            val delegateAdapter = DelegateAdapter(virtualLayoutManager, true)
            recyclerView.adapter = delegateAdapter
            // setAdapters takes a list, so the single visitor adapter is wrapped in one.
            val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
            adapters.add(visitorAdapter)
            delegateAdapter.setAdapters(adapters)
        }
    }

    override fun onRefresh2() {
        // Showing content first clears any earlier error page before the reload starts.
        showContent()
        loadVisitors()
    }

    fun loadVisitors() {
        // The second key is the tag that onDestroy later passes to FeedApi.cancel.
        HttpClient.getInstance()["Im.GetUnhandledVisitors", "getUnhandledVisitors"]
            .params("uid", CommonAppConfig.getInstance().uid)
            .params("token", CommonAppConfig.getInstance().token)
            .execute(object : HttpCallback() {
                override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
                    if (code == 0 && info != null && info.isNotEmpty()) {
                        // info[0] holds the visitor array as JSON text.
                        val list = JSON.parseArray(info[0], VisitorInfoBean::class.java)
                        if (list != null && list.isNotEmpty()) {
                            // The parsed list replaces the adapter's data as a whole, and it is
                            // not merged.
                            visitorAdapter.visitors = list as ArrayList<VisitorInfoBean>
                            visitorAdapter.notifyDataSetChanged()
                            showContent()
                            return
                        }
                    }
                    // A non-zero code, empty info or an empty parsed list all end here, so zero
                    // visitors shows the error page rather than an empty list.
                    showErrorPage(0)
                }

                override fun onError(error: String?) {
                    super.onError(error)
                    // Network failures land on the same error page.
                    showErrorPage(0)
                }
            })

    }

    override fun main() {
        super.main()
        loadVisitors()
        // The handle-time post uses a silent callback, so its result is ignored.
        FeedApi.postHandleTime("visitor_handle_time", SilentHttpCallback())
    }

    override fun onDestroy() {
        // Cancels both tagged requests before super.onDestroy so no callback runs on a destroyed
        // activity.
        FeedApi.cancel("getUnhandledVisitors")
        FeedApi.cancel("updateMessageHandleTime")
        super.onDestroy()
    }

}
