/*
 * Fills the album editor's price row from a server reply: on code 0 the first info entry is parsed
 * as JSON, its list field becomes MediaPriceBean items, and each item's coin text goes into the
 * TextView at the same index in ll_price.
 */
package app.callback

import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.R
import com.galnovo.main.activity.EditAlbumActivity
import com.galnovo.main.bean.MediaPriceBean

class EditAlbumPriceListCallback(val activity: EditAlbumActivity) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code != 0) {
            return
        }
        if (info != null && info.isNotEmpty()) {
            val `object` = JSON.parseObject(info[0])
            val list = JSON.parseArray(`object`.getString("list"), MediaPriceBean::class.java)
            if (list.size > 0) {
                for ((index, value) in list.withIndex()) {
                    // Only indexes 0 to 4 are shown, so extra items are ignored; fewer items leave
                    // the remaining children unchanged.
                    if (index > 4) {
                        break
                    }
                    (activity.findViewById<LinearLayout>(R.id.ll_price).getChildAt(index) as TextView).text = value.coin
                }
            }
        }
    }
}
