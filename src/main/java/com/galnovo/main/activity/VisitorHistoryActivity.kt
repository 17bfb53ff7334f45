/*
 * Shows a list of VisitorHistoryInfoBean entries from the server's unhandled conversation log. A
 * tap opens a profile or a chat, and a video tap asks for media permissions. The adapter and its
 * listener are built when the activity is constructed, and initNestedContent attaches them to a
 * vlayout RecyclerView and runs a VIP check. main creates the permission helper and starts the
 * load, which ends in either content or the error page; onRefresh2 repeats the load, and onDestroy
 * cancels pending requests by tag.
 */
package com.galnovo.main.activity

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.UserBean
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.common.views.impl.DefaultErrorPageView
import com.galnovo.im.activity.ChatRoomActivity
import com.galnovo.main.R
import com.galnovo.main.bean.VisitorHistoryInfoBean
import app.ui.list.VisitorHistoryAdapter
import api.FeedApi
import app.AppRouter
import app.ToastUtil
import app.WordUtil
import app.callback.AuthUtils
import app.callback.NoOpHttpCallback
import app.callback.VisitorChatPermissionCallback
import app.callback.VisitorHistoryCallback2
import app.config.CommonAppConfig
import com.alibaba.android.vlayout.DelegateAdapter
import widget.ErrorPageView
import permission.ProcessResultUtil
import java.util.LinkedList

class VisitorHistoryActivity : CommonBaseActivity()
{
    /**
     * Built in init, at construction, so the adapter and its listener exist before
     * initNestedContent attaches them.
     */
    private var visitorAdapter: VisitorHistoryAdapter
    /**
     * Assigned in main(), so video taps rely on main having run first.
     */
    private lateinit var permissionHelper: ProcessResultUtil
    @JvmField
    var hasLoaded = false

    init
    {
        visitorAdapter = VisitorHistoryAdapter(
            this,
            object : VisitorHistoryAdapter.VisitorHistoryListener
            {
                override fun onItemClick(
                    bean: VisitorHistoryInfoBean?, i: Int
                )
                {
                    // Entries whose user auth equals 1 open that user's home page and stop here;
                    // all others, a null bean included, go on to the auth check.
                    if (bean != null && bean.userinfo != null && 1 == bean.userinfo?.auth)
                    {
                        AppRouter.openUserHome(
                            bean.userinfo?.id,
                            false, "VisitorHistoryActivity"
                        )
                        return
                    }
                    // When the check passes, a chat opens with the user id, which is null if the
                    // bean or its userinfo is null; otherwise the rank_auth_tip toast is shown.
                    if (AuthUtils.checkAuth("CommonAppConfig.getInstance()"))
                    {
                        ChatRoomActivity.start(
                            this@VisitorHistoryActivity, bean?.userinfo?.id
                        )
                    }
                    else
                    {
                        ToastUtil.showToast(WordUtil.getString(R.string.rank_auth_tip))
                    }
                }

                override fun onVideoClick(
                    bean: VisitorHistoryInfoBean?, i: Int
                )
                {
                    val userinfo: UserBean? = bean?.userinfo
                    // Entries without user info do nothing; otherwise storage, camera and
                    // microphone permissions are requested, and VisitorChatPermissionCallback
                    // receives the user.
                    if (userinfo == null)
                    {
                        return
                    }
                    permissionHelper.requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                        ), VisitorChatPermissionCallback(
                            this@VisitorHistoryActivity, userinfo
                        )
                    )
                }
            })
    }

    override fun createStatusView(): ErrorPageView = DefaultErrorPageView(this)

    override fun   initNestedContent()
    {
        super.initNestedContent()
        val recyclerView = findRootViewById(R.id.common_layout_recyclerView) as RecyclerView
        val layoutManager = VirtualLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // A DelegateAdapter whose adapter list is set to the visitor adapter alone.
        val delegateAdapter = DelegateAdapter(layoutManager, true)
        recyclerView.adapter = delegateAdapter
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        adapters.add(visitorAdapter)
        delegateAdapter.setAdapters(adapters)

        // VisitorHistoryCallback2 receives the VIP check result along with this activity.
        CommonHttpUtil.checkNeedVip(
            1,
            VisitorHistoryCallback2(this)
        )
    }

    /**
     * Requests the log for the signed-in uid and token. The second argument to get is the same tag
     * that onDestroy passes to FeedApi.cancel. Code 0 with a non-empty list replaces the adapter
     * items and shows content; a non-zero code, missing info, an empty list or an error all show
     * error page 0.
     */
    fun loadVisitorHistory()
    {
        val callback = object : HttpCallback()
        {
            override fun onSuccess(
                code: Int,
                msg: String?,
                info: Array<String>?
            )
            {
                if (code == 0 && info != null && info.isNotEmpty())
                {
                    val beans = JSON.parseArray(info[0], VisitorHistoryInfoBean::class.java)
                    if (beans == null || beans.isEmpty())
                    {
                        showErrorPage(DEFAULT_POSITION)
                    }
                    else
                    {
                        visitorAdapter.items = beans as ArrayList<VisitorHistoryInfoBean?>
                        visitorAdapter.notifyDataSetChanged()
                        showContent()
                    }
                }
                else
                {
                    showErrorPage(DEFAULT_POSITION)
                }
            }

            override fun onError(msg: String?)
            {
                super.onError(msg)
                showErrorPage(DEFAULT_POSITION)
            }
        }
        HttpClient.getInstance().get("Im.GetUnhandledConversaLog", "getUnhandledConverseLog")
            .params("uid", CommonAppConfig.getInstance().getUserId())
            .params("token", CommonAppConfig.getInstance().getToken())
            .execute(callback)
    }

    override fun main()
    {
        super.main()
        // The permission helper is created before the list loads, so video taps find it set.
        permissionHelper = ProcessResultUtil(this)
        loadVisitorHistory()
        FeedApi.postHandleTime("video_call_handle_time", NoOpHttpCallback())
    }

    override val titleResId: Int get() = R.string.visitor_history_activity_page_name

    fun isTitleBarVisible(): Boolean = true

    /**
     * Switches back to content before reloading so the error page is cleared; a failed reload
     * shows it again.
     */
    override fun onRefresh2()
    {
        showContent()
        loadVisitorHistory()
    }

    override fun getLayoutId(): Int = R.layout.layout_common_recycler_view

    override fun isStatusBarWhite(): Boolean = true

    /**
     * Both request tags are cancelled before the base teardown runs.
     */
    override fun onDestroy()
    {
        FeedApi.cancel("getUnhandledConverseLog")
        FeedApi.cancel("updateMessageHandleTime")
        super.onDestroy()
    }

    private companion object
    {
        const val DEFAULT_POSITION = 0
    }
}
