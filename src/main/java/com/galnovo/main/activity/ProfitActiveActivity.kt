/*
 * Builds a profit screen. It sets a four-column grid on rv_start_present, requests the gift
 * cabinet list for the current uid, and requests profit info through FeedApi. A CommonRefreshView
 * then gets a three-column grid, an empty layout and a ProfitActiveDataHelper before its data
 * loads. Each request callback receives this activity. Views are looked up through findViewCached,
 * and onDestroy cancels requests by tag before the base teardown.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.FeedApi
import app.callback.ProfitActiveDataHelper
import app.callback.ProfitInfoCallback
import app.callback.ProfitPresentCallback
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.custom.CommonRefreshView
import com.galnovo.common.http.HttpClient
import com.galnovo.main.adapter.UserEvaCalcAdapter
import app.config.CommonAppConfig
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.WordUtil

class ProfitActiveActivity : AbsActivity() {
    var adapter: UserEvaCalcAdapter? = null
    var isLoaded = false
    override fun main() {
        setTitle(WordUtil.getString(StringRes.my_profit))
        // Only the layout manager is attached here; no adapter is set on this list in this method.
        val rvStartPresent = findViewCached(IdRes.rv_start_present) as RecyclerView
        val layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        rvStartPresent.layoutManager = layoutManager
        val uid = CommonAppConfig.getInstance().uid
        val loadGiftFromGiftCab = ProfitPresentCallback(this)
        // The second key, "getGiftCabList", is one of the tags that onDestroy passes to
        // FeedApi.cancel.
        HttpClient.getInstance()["User.GetGiftCab", "getGiftCabList"]
            .params("liveuid", uid)
            .execute(loadGiftFromGiftCab)
        FeedApi.requestProfitInfo(ProfitInfoCallback(this))

        (findViewCached(IdRes.crv) as CommonRefreshView).apply {
            // The empty layout, layout manager and data helper are all set before initData is
            // called.
            setEmptyLayoutId(LayoutRes.view_empty)
            setLayoutManager(GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false))
            setDataHelper(ProfitActiveDataHelper(this@ProfitActiveActivity))
            initData()
        }

        (findViewCached(IdRes.iv_end) as ImageView).setOnClickListener(object : View.OnClickListener {
            // Both iv_end and tv_more start HistoryTimeActivity with the same bare Intent, so
            // changing the target means editing both listeners.
            override fun onClick(v: View) {
                val intent = Intent(this@ProfitActiveActivity, HistoryTimeActivity::class.java)
                startActivity(intent)
            }

        })

        (findViewCached(IdRes.tv_more) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@ProfitActiveActivity, HistoryTimeActivity::class.java)
                startActivity(intent)
            }

        })

    }

    private val viewCache: HashMap<Int, View> by lazy { HashMap() }

    /**
     * findViewById runs only on the first request for an id; later calls return the stored View.
     * The cache lives as long as this activity instance.
     */
    fun findViewCached(id: Int): View {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_profit_active
    }

    override fun onDestroy() {
        // Cancelling by tag runs before super.onDestroy, while the activity is still valid.
        FeedApi.cancel("getGiftCabList")
        FeedApi.cancel("historyRecord")
        FeedApi.cancel("getUserEvaCalc")
        super.onDestroy()
    }
}
