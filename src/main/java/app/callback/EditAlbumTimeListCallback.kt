/*
 * Fills the album editor's time row: on code 0 the first info entry's list field is parsed into
 * ImageTimeBean items, and each item's time text goes into the TextView at the same index in
 * ll_time.
 */
package app.callback

import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.R
import com.galnovo.main.activity.EditAlbumActivity
import com.galnovo.main.bean.ImageTimeBean

class EditAlbumTimeListCallback(val activity: EditAlbumActivity) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code != 0) {
            return
        }
        if (info != null && info.isNotEmpty()) {
            val `object` = JSON.parseObject(info[0])
            val list = JSON.parseArray(`object`.getString("list"), ImageTimeBean::class.java)
            // Labels change only when exactly four items arrive; any other count leaves the row
            // untouched.
            if (list.size == 4) {
                for ((index, value) in list.withIndex()) {
                    (activity.findViewById<LinearLayout>(R.id.ll_time).getChildAt(index) as TextView).text = value.time
                }

            }
        }
    }
}
