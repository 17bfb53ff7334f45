/*
 * Shows the profit summary. On success it reads votestotal and online_time from the first info
 * object and writes them into the profit and start text views.
 */
package app.callback

import android.widget.TextView
import app.res2.IdRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.ProfitActiveActivity

class ProfitInfoCallback(val activity: ProfitActiveActivity) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        // A failure code or empty info leaves both views unchanged.
        if (code == 0 && info != null && info.size > 0) {
            val obj = JSON.parseObject(info[0])
            val votestotal = obj.getString("votestotal")
            activity.findViewById<TextView>(IdRes.tv_profit_price).text = votestotal
            val time = obj.getString("online_time")
            activity.findViewById<TextView>(IdRes.tv_start).text = time
        }
    }
}
