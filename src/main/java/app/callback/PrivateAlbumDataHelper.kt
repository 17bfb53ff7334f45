/*
 * Supplies CommonRefreshView with the private album's adapter, page loading and parsing for
 * PrivateAlbumActivity. loadData requests page p from Photo.GetMyPrivate with the user's uid and
 * token. processData turns the returned strings into PrivacyMediaBean items and shows their count
 * in the title. The four refresh and load-more result hooks do nothing.
 */
package app.callback

import android.widget.TextView
import app.WordUtil
import app.config.CommonAppConfig
import app.res2.IdRes
import app.res2.StringRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.adapter.RefreshAdapter
import com.galnovo.common.custom.CommonRefreshView
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.http.HttpClient
import com.galnovo.main.activity.PrivateAlbumActivity
import com.galnovo.main.adapter.PrivacyAlbumAdapter
import com.galnovo.main.bean.PrivacyMediaBean
import java.util.Arrays

/** 私密相册列表的数据加载，并在标题中显示数量。 */
class PrivateAlbumDataHelper(
    private val activity: PrivateAlbumActivity
) : CommonRefreshView.DataHelper<PrivacyMediaBean> {
    override fun onRefreshSuccess(list: List<PrivacyMediaBean>, listCount: Int) = Unit

    override fun onRefreshFailure() = Unit

    override fun onLoadMoreSuccess(loadItemList: List<PrivacyMediaBean>, loadItemCount: Int) = Unit

    override fun onLoadMoreFailure() = Unit

    override fun getAdapter(): RefreshAdapter<PrivacyMediaBean> {
        // The adapter is created once and stored on the activity, so later calls return the same
        // instance, with the activity set as its action listener.
        if (activity.albumAdapter == null) {
            activity.albumAdapter = PrivacyAlbumAdapter(activity.mContext)
            activity.albumAdapter?.mActionListener = activity
        }
        return activity.albumAdapter!!
    }

    override fun loadData(p: Int, callback: HttpCallback) {
        HttpClient.getInstance()
            .get("Photo.GetMyPrivate", "getPrivacyAlbum")
            .params("uid", CommonAppConfig.getInstance().getUid())
            .params("token", CommonAppConfig.getInstance().getToken())
            .params("p", p)
            .execute(callback)
    }

    override fun processData(info: Array<String>): List<PrivacyMediaBean> {
        // Arrays.toString joins the entries as "[a, b]", which parses as a JSON array when each
        // entry is a JSON object.
        val data = JSON.parseArray(Arrays.toString(info), PrivacyMediaBean::class.java)
        // The title is changed on the UI thread. The count shown is this page's size, e.g. "(12)",
        // not a total over all pages.
        activity.runOnUiThread {
            // An empty page leaves the title as it was.
            if (data.isNotEmpty()) {
                val tvPrivate = activity.findViewById<TextView>(IdRes.tv_private_title)
                tvPrivate.text = WordUtil.getString(StringRes.private_album) + " (" + data.size + ")"
            }
        }
        return data
    }
}
