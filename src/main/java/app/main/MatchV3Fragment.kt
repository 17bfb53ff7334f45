/*
 * Loads the match settings and places either the preparation fragment (matching open) or the
 * subscribe fragment (closed) into the container frame. Loading waits until the page is ready,
 * either through the constructor flag or a MainActivityReadyEvent from EventBus. loadState keeps a
 * request from being repeated while one is in flight or already succeeded. setLoading also drives
 * the preparation fragment's handler work, coin view and tips animation as the page becomes active
 * or inactive.
 */
package app.main

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.AppUtil
import api.FeedApi
import bundle.BundleBuilder
import app.feed.DispatchOnVisibleRunnable
import app.feed.MatchPrepareFragment
import app.feed.MatchSubscribeFragment
import app.feed.RequestPermissionsRunnable
import app.res2.IdRes
import app.res2.LayoutRes
import report.EventReporter
import stats.PageStatEvent
import com.alibaba.fastjson.JSON
import com.galnovo.common.custom.EdithLoadingView
import com.galnovo.common.event.MainActivityReadyEvent
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.bean.MatchV3SettingBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MatchV3Fragment(context: Context, parentView: ViewGroup, pageReady: Boolean) :
    BaseGuidePage(context, parentView) {
    private var matchSettingFragment: MatchPrepareFragment? = null
    private var countdownFragment: MatchSubscribeFragment? = null

    /**
     * Starts false and is overwritten from the constructor argument in init; after that it only
     * ever changes from false to true.
     */
    private var pageReady = false
    // -1 not requested, 0 requesting, 1 loaded, 2 failed
    private var loadState = -1
    lateinit var loadingView: EdithLoadingView

    init {
        this.pageReady = pageReady
    }

    @Override
    override fun getLayoutId(): Int {
        return LayoutRes.view_main_match_v3
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        EventReporter.report(PageStatEvent("01010110000", "", "", "", "", 22));
        loadingView = findViewById(IdRes.main_match_v3_view_loadingView) as EdithLoadingView

        if (pageReady) {
            loadSettings()
        }
    }

    /**
     * 父视图准备好了,活跃状态就加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParentPageReady(event: MainActivityReadyEvent) {
        // isLoading is read before pageReady is set, so the load runs only if the page is active
        // at that moment.
        val active = isLoading()
        this.pageReady = true
        if (active) {
            // Reloads when settings were never requested (-1) or failed (2), or when loaded (1)
            // but no preparation fragment exists, for example after the closed branch showed the
            // countdown. State 0 never starts a second request.
            if (-1 == loadState || 2 == loadState || 1 == loadState && matchSettingFragment == null) {
                loadSettings()
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        matchSettingFragment?.let {
            it.animateOnResume = loading
            // When the page becomes active and the fragment is visible, the runnables are posted
            // to the fragment's main handler instead of run inline, and the coin view and tips
            // animation are refreshed.
            if (loading && it.isVisible) {
                val dispatchOnVisibleRunnable = DispatchOnVisibleRunnable(it)
                it.mainHandler.post(
                    RequestPermissionsRunnable(
                        it,
                        dispatchOnVisibleRunnable
                    )
                )
                it.updateCoinView()
                it.tipsAnimator?.start()
            } else {
                // Otherwise an empty message 0 is queued on the fragment's handler after 3000 ms
                // and the tips animation is paused.
                it.mainHandler.sendEmptyMessageDelayed(0, 3000)
                it.tipsAnimator?.pause()
            }
        }
        // Same reload rule as onParentPageReady, here gated on pageReady instead of the activity
        // check.
        if (loading && pageReady) {
            if (-1 == loadState || 2 == loadState || 1 == loadState && matchSettingFragment == null) {
                loadSettings()
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * 加载匹配设置数据
     */
    private fun loadSettings() {
        // Marked as in flight before the request, so ready or active triggers that arrive
        // meanwhile do not start another one.
        loadState = 0
        FeedApi.getMatchV3Setting(object : HttpCallback() {
            override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
                if (code == 0) {
                    // Only a non-empty first element counts as success; any other reply falls
                    // through to loadState 2 below.
                    if (info != null && info.isNotEmpty() && !TextUtils.isEmpty(info[0])) {
                        loadState = 1
                        val bean = JSON.parseObject(
                            info[0], MatchV3SettingBean::class.java
                        )
                        loadingView.visibility = View.GONE
                        if (bean.is_open == 1) {
                            // A new fragment is created only when none exists or the old one is no
                            // longer added, so repeated successes do not stack replacements.
                            if (matchSettingFragment == null || !matchSettingFragment!!.isAdded) {
                                val fragment = MatchPrepareFragment()
                                val data = Bundle()
                                data.putParcelable("MATCH_SETTING", bean)
                                fragment.arguments = data
                                AppUtil.replaceFragmentInActivity(
                                    (mContext as AppCompatActivity),
                                    fragment,
                                    IdRes.main_match_v3_view_container_frame
                                )
                                matchSettingFragment = fragment
                            }
                        } else {
                            if (countdownFragment == null || !countdownFragment!!.isAdded) {
                                // Missing values fall back to an empty start time and zero
                                // seconds; for example, a null timer_left_seconds becomes the
                                // string "0".
                                val startTime = bean.open_time_desc?.toString() ?: ""
                                val countDownTime = (bean.timer_left_seconds ?: 0L).toString()
                                val durationSecondsVal = bean.duration_seconds ?: 0L
                                // durationSeconds receives the raw duration_seconds value as a
                                // string, so 600 becomes "600".
                                val durationMinutes = (durationSecondsVal).toString()
                                val data = BundleBuilder.of("startTime", startTime, "countDownTime", countDownTime)
                                data.putString("durationSeconds", durationMinutes)
                                val fragment = MatchSubscribeFragment()
                                fragment.setArguments(data)
                                AppUtil.replaceFragmentInActivity(
                                    (mContext as AppCompatActivity),
                                    fragment,
                                    IdRes.main_match_v3_view_container_frame
                                )
                                countdownFragment = fragment
                            }

                        }
                        return
                    }
                }
                loadState = 2
            }

            override fun onError(error: String?) {
                super.onError(error)
                // A network error also marks failure, so the next ready or active trigger retries.
                loadState = 2
            }
        })
    }
}
