/*
 * A lazily loaded anchor list. onViewCreated wires a refresh view to an AnchorAdapter and to a
 * data helper that posts a paged request and parses the reply into MainPageBean items, and
 * lazyLoad later starts the loading. Call clicks ask for permissions before handing the bean to a
 * permission callback, and item clicks open either a video page or the user's home page. Views are
 * found through a cache that is emptied when the view is destroyed.
 */
package app.feed

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppRouter
import app.config.CommonAppConfig
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.ui.list.AnchorAdapter
import com.alibaba.fastjson.JSON
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.adapter.RefreshAdapter
import com.galnovo.common.custom.CommonRefreshView
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.im.activity.ChatRoomActivity
import com.galnovo.main.activity.UserVideoActivity
import com.galnovo.main.bean.MainPageBean
import permission.ProcessResultUtil
import listener.ItemClickListener
import java.util.Arrays

class MainHomeAnchorFragment : BaseLazyFragment() {

    private var showType: Int? = 1
    private lateinit var mAdapter: AnchorAdapter

    override fun getLayoutId(): Int = LayoutRes.main_home_fragment_layout

    override fun initView(view: View?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key both give 1, the same value that makes the list show the no-call
        // empty text below.
        showType = arguments?.getInt("show_type", 1) ?: 1
        context!!
        // This must be assigned here, before the adapter exists, because the call click listener
        // uses it.
        mProcessResultUtil = ProcessResultUtil(activity)

        val layoutManager = LinearLayoutManager(context)
        val refreshView = findViewCached<CommonRefreshView>(IdRes.refreshView)
        refreshView!!.setLayoutManager(layoutManager)

        //适配器
        mAdapter = AnchorAdapter(
            context,
            showType ?: 1,
            object : AnchorAdapter.AnchorClickListener {
                override fun onCallClick(bean: MainPageBean?, position: Int) {
                    if (bean != null) {
                        context?.let {
                            FirebaseAnalytics.getInstance(it).logEvent("fire_main_click_video", null)
                        }
                        // Only non-null beans reach this point. The four permissions are requested
                        // together, and VideoClickPermissionCallback receives the bean and this
                        // fragment.
                        mProcessResultUtil.requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                            ),
                            VideoClickPermissionCallback(bean, this@MainHomeAnchorFragment)
                        )
                    }
                }

                override fun onMessageClick(bean: MainPageBean?, position: Int) {
                    ChatRoomActivity.start(context, bean?.id)
                }
            }
        )
        mAdapter.mOnItemClickListener = object : ItemClickListener<Any> {
            override fun onItemClick(bean: Any?, position: Int) {
                // A null bean throws at the !! below. A non-empty videoAuth passes the whole bean
                // to UserVideoActivity; otherwise only its id is used to open the user's home
                // page.
                val b = bean as MainPageBean?
                if (!TextUtils.isEmpty(b!!.videoAuth)) {
                    val intent = Intent(activity, UserVideoActivity::class.java)
                    intent.putExtra("UserVideoActivity_key", b)
                    startActivity(intent)
                } else {
                    AppRouter.openUserHome(b.id, false, "MainHomeAnchorFragment")
                }
            }
        }
        refreshView.setLoadMoreEnable(false)
        refreshView.setDataHelper(object : CommonRefreshView.DataHelper<MainPageBean> {
            override fun getAdapter(): RefreshAdapter<MainPageBean> = mAdapter

            override fun loadData(p: Int, callback: HttpCallback) {
                val showType = showType!!
                HttpClient.getInstance().post("Home.GetMalelist", "getNewHot")
                    .params("uid", CommonAppConfig.getInstance().uid)
                    .params("token", CommonAppConfig.getInstance().token)
                    .params("p", p)
                    .params("showtype", showType)
                    .execute(callback)
            }

            override fun processData(info: Array<String>?): List<MainPageBean> {
                // Arrays.toString joins the strings as "[a, b]". So when each element is one JSON
                // object, such as {"id":1} and {"id":2}, the result is the JSON array [{"id":1},
                // {"id":2}] that fastjson maps to beans.
                return JSON.parseArray(Arrays.toString(info), MainPageBean::class.java)
            }

            override fun onRefreshSuccess(list: MutableList<MainPageBean?>?, listCount: Int) {}

            override fun onRefreshFailure() {}

            override fun onLoadMoreSuccess(loadItemList: MutableList<MainPageBean?>?, loadItemCount: Int) {}

            override fun onLoadMoreFailure() {}
        })

        if (showType == 1) {
            refreshView.setNoDataText(getString(StringRes.string_no_call))
        }
    }

    override fun lazyLoad() {
        // Relies on onViewCreated having configured this refresh view; the !! throws if the view
        // is not found.
        val refreshView: CommonRefreshView = findViewCached(IdRes.refreshView)!!
        refreshView.initData()
    }

    private var viewCache: MutableMap<Int, View>? = null

    /**
     * Serves the view from the cache, or looks it up in the current root on a miss. With no root
     * or no match it returns null and caches nothing. The cast to T is unchecked.
     */
    fun <T : View> findViewCached(@androidx.annotation.IdRes res: Int): T? {
        if (viewCache == null) viewCache = mutableMapOf()
        return viewCache!!.getOrPut(res) {
            view?.findViewById(res) ?: return null
        } as T
    }

    private lateinit var mProcessResultUtil: ProcessResultUtil
    @JvmField var hasLoaded = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached children belong to the destroyed view, so the cache is emptied to force fresh
        // lookups in the next view.
        viewCache?.clear()
    }

    companion object {
        const val SHOW_TYPE_NONE: Int = 0
    }
}
