/*
 * Fills the gift section of the profit screen from a response that holds a count and a gift list.
 * The count goes into the title, and rv_start_present shows a preview of at most four gifts.
 * Tapping iv_present switches between that preview and a full four-column grid in rv_end_present.
 * activity.isLoaded keeps the toggle state across clicks.
 */
package app.callback

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.WordUtil
import app.res2.R
import app.ui.list.GiftCabAdapter
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.ProfitActiveActivity
import com.galnovo.main.bean.GiftCabBean
import java.util.ArrayList

class ProfitPresentCallback(private val activity: ProfitActiveActivity) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code == 0 && info != null && info.isNotEmpty()) {
            val obj = JSON.parseObject(info[0])
            val nums = obj.getString("nums")
            // nums is inserted as it is, so a missing field shows as (null).
            activity.findViewById<TextView>(R.id.tv_present).text = WordUtil.getString(R.string.my_present) + "($nums)"
            val data = JSON.parseArray(obj.getString("list"), GiftCabBean::class.java)
            if (null != data && data.size > 0) {
                // Example: 7 gifts give a preview adapter over gifts 0 to 3, while 3 gifts use the
                // parsed list directly.
                val adapter: GiftCabAdapter = if (data.size > 4) {
                    val list = ArrayList<GiftCabBean>()
                    for (i in data.indices) {
                        if(i < 4){
                            list.add(data[i])
                        }
                    }
                    GiftCabAdapter(activity, list)
                }else{
                    GiftCabAdapter(activity, data)
                }
                activity.findViewById<RecyclerView>(R.id.rv_start_present).adapter = adapter
            }
            // With no gifts the whole section is hidden, but the toggle click listener below is
            // still set.
            if(data == null || data.size == 0){
                activity.findViewById<LinearLayout>(R.id.ll_present).visibility = View.GONE
            }
            activity.findViewById<ImageView>(R.id.iv_present).setOnClickListener {
                // Each click flips isLoaded: true shows the full grid and disables ll_present,
                // false brings back the preview.
                activity.isLoaded = !activity.isLoaded
                if (activity.isLoaded){
                    activity.findViewById<LinearLayout>(R.id.ll_present).setEnabled(false)
                    // A new layout manager and a new adapter over all the data are created on
                    // every expand.
                    activity.findViewById<RecyclerView>(R.id.rv_end_present).layoutManager = GridLayoutManager(activity.mContext, 4, RecyclerView.VERTICAL, false)
                    activity.findViewById<RecyclerView>(R.id.rv_start_present).visibility = View.GONE
                    activity.findViewById<RecyclerView>(R.id.rv_end_present).visibility = View.VISIBLE
                    val adapter = GiftCabAdapter(activity, data)
                    activity.findViewById<RecyclerView>(R.id.rv_end_present).adapter = adapter
                }else{
                    activity.findViewById<LinearLayout>(R.id.ll_present).setEnabled(true)
                    activity.findViewById<RecyclerView>(R.id.rv_start_present).visibility = View.VISIBLE
                    activity.findViewById<RecyclerView>(R.id.rv_end_present).visibility = View.GONE
                }
            }
        }
    }
}
