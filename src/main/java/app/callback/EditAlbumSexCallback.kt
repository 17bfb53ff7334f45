/*
 * Shows or hides the album editor's price label and price row according to the sex field in the
 * first JSON entry of a successful reply.
 */
package app.callback

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.R
import com.galnovo.main.activity.EditAlbumActivity

class EditAlbumSexCallback(val activity: EditAlbumActivity) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code == 0) {
            if (info != null && info.isNotEmpty()) {
                val `object` = JSON.parseObject(info[0])
                val sex = `object`.getString("sex")
                // Value "1" hides both views and "2" shows them. Any other value, a non-zero code
                // or missing info leaves their visibility as it was.
                if (sex == "1") {
                    activity.findViewById<TextView>(R.id.tv_text_price).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                } else if (sex == "2") {
                    activity.findViewById<TextView>(R.id.tv_text_price).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
                }
            }
        }
    }


}
