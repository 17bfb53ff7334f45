/*
 * Fills the album editor's price row from a server price list. The first info element is parsed,
 * its "list" field becomes MediaPriceBean items, and each coin value goes into the matching
 * TextView child of ll_price.
 */
package app.callback

import android.widget.LinearLayout
import android.widget.TextView
import app.res2.IdRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.EditAlbumActivity
import com.galnovo.main.bean.MediaPriceBean

class MediaPriceCallback(val activity: EditAlbumActivity) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        // A non-zero code or empty info leaves the row untouched.
        if (code == 0 && info != null && info.isNotEmpty()) {
            val priceArray: MutableList<MediaPriceBean> = JSON.parseArray(JSON.parseObject(info[0]).getString("list"), MediaPriceBean::class.java)
            if (priceArray.size > 0) {
                for (i in priceArray.indices) {
                    // Only indices 0 to 4 are shown, so a sixth price is ignored. Each child at
                    // those indices must be a TextView for the cast to hold.
                    if (i <= 4) {
                        val textV = (activity.findViewById<LinearLayout>(IdRes.ll_price)).getChildAt(i) as TextView
                        textV.text = priceArray[i].coin
                    }
                }
            }
        }
    }
}
