/*
 * Parses the album time-period response and writes each period's time into the text views inside
 * ll_time, one child per entry.
 */
package app.callback

import android.widget.LinearLayout
import android.widget.TextView
import app.res2.R
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.EditAlbumActivity
import com.galnovo.main.bean.ImageTimeBean

/**
 * 获取相册时间段并显示
 **/

class EditAlbumTimeCallback(private val activity: EditAlbumActivity) : HttpCallback(){

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code == 0) {
            if (null != info && info.isNotEmpty()) {
                // Only the first info element is read; its list field holds the JSON array of
                // ImageTimeBean.
                val obj = JSON.parseObject(info[0])
                val list: MutableList<ImageTimeBean> = JSON.parseArray(obj.getString("list"),
                    ImageTimeBean::class.java)
                // Labels are filled only when exactly four entries arrive, and child i of ll_time
                // must be a TextView; any other count, including zero, leaves the current text as
                // it is.
                if(list.size==4){ // 4个固定时间段]
                    for (i in 0 until list.size) {
                        (activity.findViewById<LinearLayout>(R.id.ll_time).getChildAt(i) as TextView).text = list[i].time
                    }
                }
            }
        }
    }
}
