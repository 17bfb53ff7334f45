/*
 * Fetches the fast-match configuration once the page is both allowed to load and visible, then
 * hides the loading view, preloads the listed anchor avatars and attaches a match fragment in the
 * page's container. Loading is gated by two flags: `loadOnCreate`, set by the constructor or by
 * `MainActivityReadyEvent`, and `loading`, the visibility set through `setLoading`. `initView`
 * starts the request at once if `loadOnCreate` is already true. Otherwise the first of the event
 * or `setLoading(true)` to find both flags true starts it. `requestState` allows a new request
 * only while it is -1 or 1, so a request in flight or one that succeeded (the state stays 0) is
 * not repeated. The EventBus registration made in `initView` is undone in `onDestroy`.
 */
package app.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.feed.FastMatchEnterFragment as MatchFragment
import app.main.api.MatchConfigApi
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.main.res.R
import app.main.util.FragmentUtils
import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.FastMatchConfigBean
import com.galnovo.common.custom.EdithLoadingView
import com.galnovo.common.event.MainActivityReadyEvent
import com.galnovo.common.http.HttpCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor's `loadOnCreate` argument only seeds the mutable field of the same name in
 * `init`; the event handler can later switch it to true.
 */
class FastMatchFragment(context: Context, parentView: ViewGroup, loadOnCreate: Boolean) : BaseGuidePage(context, parentView) {

    var loadOnCreate = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParentPageReady(event: MainActivityReadyEvent) {
        // `loading` holds the last visibility passed to `setLoading`, so the config is fetched
        // here only if the page is already showing when the parent becomes ready.
        val visibleToUser = loading
        // Set before the check so that a later `setLoading(true)` also starts the request if the
        // page is not visible yet.
        loadOnCreate = true
        if (visibleToUser) {
            //未加载完成
            if (-1 == requestState || 1 == requestState) {
                loadMatchConfig()
            }
        }
    }

    override fun setLoading(visibleToUser: Boolean) {
        // The flag is stored before the child fragment is updated, so a fragment created later in
        // `onSuccess` can copy the current value.
        loading = visibleToUser
        if (null != matchFragment) {
            matchFragment!!.setFragmentVisible(visibleToUser)
        }
        if (visibleToUser) {
            if (loadOnCreate) {
                //未加载完成
                if (-1 == requestState || 1 == requestState) {
                    loadMatchConfig()
                }
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Assigned in `initView`; `onSuccess` hides it, so the request must not complete before
     * `initView` has run.
     */
    lateinit var mLoadingView: EdithLoadingView

    init {
        this.loadOnCreate = loadOnCreate
    }

    override fun getLayoutId(): Int {
        return R.layout.view_main_match_v3
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        mLoadingView = findViewById(R.id.main_match_v3_view_loadingView) as EdithLoadingView
        if (loadOnCreate) {
            loadMatchConfig()
        }
    }

    /**
     * Stays null until the first successful response with a non-empty payload creates and adds the
     * fragment.
     */
    var matchFragment: MatchFragment? = null
    // -1 未请求，0 请求中，1 请求失败
    var requestState = -1

    fun loadMatchConfig() {
        // Marked as in flight so that visibility changes and the ready event do not start a second
        // request while this one runs.
        requestState = 0
        MatchConfigApi.getFastMatchConfig(object : HttpCallback() {
            override fun onError(msg: String?) {
                super.onError(msg)
                requestState = 1
            }

            override fun onSuccess(code: Int, msg: String?, data: Array<String>?) {
                // A non-zero code, a null array or an empty array counts as a failure (state 1),
                // and the next trigger may request again; a full success leaves the state at 0.
                if (0 != code || null == data || data.isEmpty()) {
                    requestState = 1
                }
                if (0 == code && null != data) {
                    if (!data.isEmpty()) {
                        val contextAct = context
                        // If the context is not an `AppCompatActivity`, or the activity is
                        // finishing, nothing is shown and `requestState` stays 0, so later
                        // triggers do not fetch again.
                        if (contextAct is AppCompatActivity) {
                            if (contextAct.isFinishing) return
                            mLoadingView.visibility = View.GONE
                            // Only the first array element is read, as the JSON of the config
                            // bean; the parse may yield null, and that null is still passed to the
                            // new fragment below.
                            val configBean = JSON.parseObject(data[0], FastMatchConfigBean::class.java)
                            if (null != configBean) {
                                val latestAnchorAvatar = configBean.latest_anchor_avatar
                                if (null != latestAnchorAvatar && !latestAnchorAvatar.isEmpty()) {
                                    val imageArraySize = latestAnchorAvatar.size
                                    for (i in 0 until imageArraySize) {
                                        val requestBuilder = Glide.with(contextAct).load(latestAnchorAvatar[i])
                                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        // Passing `Int.MIN_VALUE` for both sizes is Glide's
                                        // original-size value, so each avatar's source data is
                                        // fetched into the disk cache (`DATA`) without being
                                        // decoded for a target.
                                        requestBuilder.preload(Int.MIN_VALUE, Int.MIN_VALUE)
                                    }
                                }
                            }
                            // A fragment is added only if none exists or the previous one is no
                            // longer added, so a repeated success does not stack fragments in the
                            // container.
                            if (null == matchFragment || !matchFragment!!.isAdded) {
                                val fragment = MatchFragment.newInstance("", "", configBean, true)
                                FragmentUtils.addFragment(contextAct, fragment, R.id.main_match_v3_view_container_frame)
                                // The fragment gets the visibility that was stored while the
                                // request ran, because `setLoading` could not reach it before it
                                // existed.
                                fragment.setFragmentVisible(loading)
                                matchFragment = fragment
                            }
                        }
                    }
                }
            }
        })
    }


}
