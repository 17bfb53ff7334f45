/*
 * Supplies the profit screen's refresh list with impression data. It creates the adapter lazily on
 * the activity, requests one page of evaluation counts for the current user, and turns the
 * response into ImpressBean items with their counts added to the names. The refresh and load-more
 * result hooks do nothing here. When a page comes back empty, the impression title and list are
 * hidden.
 */
package app.callback

import android.view.View
import android.widget.TextView
import app.res2.IdRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.ImpressBean
import com.galnovo.common.custom.CommonRefreshView
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.main.activity.ProfitActiveActivity
import com.galnovo.main.adapter.UserEvaCalcAdapter
import app.config.CommonAppConfig
import app.PriceFormatter

class ProfitActiveDataHelper(val activity: ProfitActiveActivity) : CommonRefreshView.DataHelper<ImpressBean> {

    override fun getAdapter(): com.galnovo.common.adapter.RefreshAdapter<ImpressBean> {
        // The adapter is stored on the activity, so repeated calls return the same instance.
        if (activity.adapter == null) {
            activity.adapter = UserEvaCalcAdapter(activity.mContext)
        }
        return activity.adapter as UserEvaCalcAdapter
    }

    override fun loadData(p: Int, httpCallback: HttpCallback) {
        // The signed-in uid is sent both as uid and as liveuid.
        val liveuid = CommonAppConfig.getInstance().getUid()
        HttpClient.getInstance()
            .get("Label.GetEvaluateCount", "getUserEvaCalc")
            .params("uid", CommonAppConfig.getInstance().getUid())
            .params("token", CommonAppConfig.getInstance().getToken())
            .params("liveuid", liveuid)
            .params("p", p)
            .execute(httpCallback)
    }

    override fun onRefreshSuccess(list: List<ImpressBean>, listCount: Int) {
    }

    override fun onRefreshFailure() {
    }

    override fun onLoadMoreSuccess(loadItemList: List<ImpressBean>, listCount: Int) {
    }

    override fun onLoadMoreFailure() {
    }

    override fun processData(responseInfo: Array<String>): List<ImpressBean> {
        // contentToString joins the whole array into one bracketed, comma-separated string, such
        // as [{...}, {...}], which is then parsed as a single JSON array.
        val impressList = JSON.parseArray(responseInfo.contentToString(), ImpressBean::class.java)
        impressList.forEach { impress ->
            impress.setChecked(true)
            // Each name is rebuilt by PriceFormatter from the name, a space and the count.
            impress.name = PriceFormatter.format(impress.name, " ", impress.count)
        }
        // Visibility is changed through runOnUiThread, so it happens on the main thread whichever
        // thread calls processData.
        activity.runOnUiThread {
            // An empty result hides both the title and the list, and nothing here makes them
            // visible again.
            if (impressList.size == 0) {
                activity.findViewById<TextView>(IdRes.tv_my_impression).visibility = View.GONE
                activity.findViewById<CommonRefreshView>(IdRes.crv).visibility = View.GONE
            }
        }
        return impressList
    }
}
