package app.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.AppRouter
import app.config.CommonAppConfig
import app.res2.IdRes
import app.res2.LayoutRes
import app.ui.list.CustomServiceAdapter
import app.ui.list.MessageListAdapter
import app.ui.list.TopMatchAdapter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.im.activity.ChatRoomActivity
import com.galnovo.im.bean.ImMessageBean
import com.galnovo.im.bean.ImUserBean
import com.galnovo.main.activity.LikesMeActivity
import com.galnovo.main.activity.AppointmentActivity
import com.galnovo.main.activity.CommentsNotificationActivity
import com.galnovo.main.activity.VisitorHistoryActivity
import com.galnovo.main.activity.VisitorsActivity
import com.galnovo.main.adapter.MainMessageV2PaymentAdapter
import com.galnovo.main.bean.PayBannerBean
import com.galnovo.main.bean.MessageLikeInfoBeanV2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import imkit.ChatManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The messages tab: a "likes me" header (likes count, new fans, the latest likers), the fixed
 * notice rows, the customer-service row and the user's IM conversations. The conversations come
 * from the IM; the server describes their users a page of uids at a time (ImUserListCallback for
 * the first page, UserListCallback for the next ones).
 */
class MessageV2Fragment(context: Context, parentView: ViewGroup) : BaseGuidePage(context, parentView),
    MessageListAdapter.MessageItemListener, TopMatchAdapter.TopMatchListener,
    CustomServiceAdapter.CustomServiceListener {

    lateinit var mRefreshLayout: SmartRefreshLayout
    val refreshLayout: SmartRefreshLayout get() = mRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var topMatchAdapter: TopMatchAdapter
    lateinit var paymentAdapter: MainMessageV2PaymentAdapter
    lateinit var officialAdapter: MessageListAdapter
    lateinit var customServiceAdapter: CustomServiceAdapter
    lateinit var imMessageAdapter: MessageListAdapter

    /** The conversations' users as shown, admin first, then the latest conversation first. */
    var imUsers: MutableList<ImUserBean>? = null
    /** The conversation peers still to be described by the server, in order. */
    var pendingUids: MutableList<String> = ArrayList()
    var hasMoreUids = false
    var isVip = false

    override fun getLayoutId(): Int = LayoutRes.main_message_v2_page

    override fun initView() {
        EventBus.getDefault().register(this)
        mRefreshLayout = findViewById(IdRes.main_message_v2_refresh) as SmartRefreshLayout
        recyclerView = findViewById(IdRes.main_message_v2_recycler) as RecyclerView
        val layoutManager = VirtualLayoutManager(mContext)
        recyclerView.layoutManager = layoutManager
        val delegateAdapter = DelegateAdapter(layoutManager, false)
        topMatchAdapter = TopMatchAdapter(mContext, this)
        topMatchAdapter.hasHeader = true
        paymentAdapter = MainMessageV2PaymentAdapter(mContext)
        officialAdapter = MessageListAdapter(mContext, true, this)
        officialAdapter.setData(officialRows())
        customServiceAdapter = CustomServiceAdapter(mContext, this)
        imMessageAdapter = MessageListAdapter(mContext, false, this)
        delegateAdapter.addAdapter(topMatchAdapter)
        delegateAdapter.addAdapter(paymentAdapter)
        delegateAdapter.addAdapter(officialAdapter)
        delegateAdapter.addAdapter(customServiceAdapter)
        delegateAdapter.addAdapter(imMessageAdapter)
        recyclerView.adapter = delegateAdapter
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                refresh()
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                loadMoreUsers()
            }
        })
    }

    /** Each time the tab is shown the lists are fetched again. */
    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        if (loading) {
            refresh()
        }
    }

    fun refresh() {
        loadLikes()
        loadPaymentBanner()
        loadConversations()
        HttpClient.getInstance().signedGet("Vip.MyVip", TAG_VIP)
            .execute(VipInfoCallback(this))
    }

    /**
     * The fixed notice rows (visitors, video-call log, appointments, comments and likes); a tap
     * opens their screens (VisitorsActivity, VisitorHistoryActivity, AppointmentActivity,
     * CommentsNotificationActivity).
     */
    private fun officialRows(): ArrayList<ImUserBean> {
        val rows = ArrayList<ImUserBean>()
        for (id in OFFICIAL_ROWS.keys) {
            val row = ImUserBean()
            row.id = id
            rows.add(row)
        }
        return rows
    }

    /** The first page of the people who like (follow) the user fills the header. */
    fun loadLikes() {
        val config = CommonAppConfig.getInstance()
        val body = JSONObject()
        body["uid"] = config.uid
        body["token"] = config.token
        body["pageNum"] = 1
        body["pageSize"] = 10
        // The "eas/" paths answer {"code","msg","data"}: read through HttpResponseHandler.
        HttpClient.getInstance().postJson("eas/messages/likeme/page/list", body)
            .execute(network.HttpResponseHandler(object : HttpCallback() {
                override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
                    if (code != 0 || info == null || info.isEmpty()) return
                    val obj = JSON.parseObject(info[0]) ?: return
                    topMatchAdapter.likesCount = obj.getIntValue("total")
                    topMatchAdapter.newFansCount = obj.getIntValue("newFans")
                    topMatchAdapter.items =
                        JSON.parseArray(obj.getString("data"), MessageLikeInfoBeanV2::class.java) ?: mutableListOf()
                    topMatchAdapter.notifyDataSetChanged()
                }
            }))
    }

    /** The payment banner of the messages page ("message" banners); status 0 hides it. */
    fun loadPaymentBanner() {
        HttpClient.getInstance().signedNoArrayDataPost("user.findBanner", TAG_BANNER)
            .params("place", "message")
            .execute(object : NoArrayDataHttpCallback() {
                override fun onSuccess(code: Int, msg: String?, info: String?) {
                    if (code != 0) return
                    val obj = JSON.parseObject(info) ?: return
                    val banners = obj.getJSONArray("banner")
                    val first = if (banners.isNullOrEmpty()) null else banners.getJSONObject(0)
                    paymentAdapter.banner = first?.let {
                        PayBannerBean(it.getString("bannerImg"), obj.getIntValue("bannerStatus"), it.getString("bannerUrl"))
                    }
                    paymentAdapter.notifyDataSetChanged()
                }
            })
    }

    /** The IM conversations, newest first; their users are fetched a page at a time. */
    fun loadConversations() {
        // The conversations are the signed-in IM user's; sign in when the IM is not yet.
        ChatManager.getInstance().ensureLogin(CommonAppConfig.getInstance().uid)
        pendingUids = TIMManager.getInstance().conversationList
            .map { it.peer }
            .filter { it.isNotEmpty() }
            .toMutableList()
        if (pendingUids.isEmpty()) {
            imUsers = ArrayList()
            imMessageAdapter.setData(imUsers!!)
            hasMoreUids = false
            mRefreshLayout.finishRefresh(true)
            mRefreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        mRefreshLayout.resetNoMoreData()
        val page = nextUids()
        HttpClient.getInstance().signedGet("Im.GetUsersInfo", TAG_USERS)
            .params("uids", page.joinToString(","))
            .execute(ImUserListCallback(this))
    }

    fun loadMoreUsers() {
        if (!hasMoreUids) {
            mRefreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        HttpClient.getInstance().signedGet("Im.GetUsersInfo", TAG_USERS)
            .params("uids", nextUids().joinToString(","))
            .execute(UserListCallback(this))
    }

    private fun nextUids(): List<String> {
        val page = pendingUids.take(PAGE_SIZE)
        pendingUids = pendingUids.drop(PAGE_SIZE).toMutableList()
        hasMoreUids = pendingUids.isNotEmpty()
        return page
    }

    /** A chat message came in: the conversation list is read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMessage(bean: ImMessageBean) {
        if (isLoading()) {
            loadConversations()
        }
    }

    override fun onItemClick(bean: ImUserBean?, position: Int) {
        val id = bean?.id ?: return
        val screen = OFFICIAL_ROWS[id]
        if (screen != null) {
            mContext.startActivity(Intent(mContext, screen))
            return
        }
        bean.unReadCount = 0
        imMessageAdapter.notifyDataSetChanged()
        ChatRoomActivity.forward(mContext, id)
    }

    override fun onItemDelete(bean: ImUserBean?, position: Int) {
        val id = bean?.id ?: return
        val peer = ChatManager.getInstance().messageUtilImpl.getPeerId(id)
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, peer)
        imUsers?.remove(bean)
        imMessageAdapter.removeAt(position)
    }

    override fun onLikesClick() {
        mContext.startActivity(Intent(mContext, LikesMeActivity::class.java))
    }

    override fun onMatchItemClick(bean: MessageLikeInfoBeanV2) {
        AppRouter.openUserHome(bean.uid, false, "MessageV2Fragment")
    }

    override fun onMoreClick() {
        mContext.startActivity(Intent(mContext, LikesMeActivity::class.java))
    }

    /** The customer-service row opens the help conversation. */
    override fun onClick() {
        AppRouter.notifyAiHelp(isVip)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        HttpClient.getInstance().cancel(TAG_USERS)
        HttpClient.getInstance().cancel(TAG_VIP)
        HttpClient.getInstance().cancel(TAG_BANNER)
    }

    companion object {
        const val PAGE_SIZE = 20
        private const val TAG_USERS = "messageUsers"
        private const val TAG_VIP = "messageVip"
        private const val TAG_BANNER = "messageBanner"

        /** The fixed notice rows, in order, by row id, with the screen each opens. */
        private val OFFICIAL_ROWS: Map<String, Class<*>> = linkedMapOf(
            "visitors" to VisitorsActivity::class.java,
            "visitor_history" to VisitorHistoryActivity::class.java,
            "visitor_appointment" to AppointmentActivity::class.java,
            "comments_notification" to CommentsNotificationActivity::class.java
        )

        @JvmStatic
        fun getRefreshLayout(page: MessageV2Fragment): SmartRefreshLayout = page.mRefreshLayout
    }
}
