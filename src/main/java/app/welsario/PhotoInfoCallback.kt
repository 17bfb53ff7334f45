package app.welsario

import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.welsario.WelsaRioPhotoActivity

/**
 * Keeps the report reasons the backend lists for private content, so the report sheet can show
 * them. A failed request lets the report button ask again.
 */
class PhotoInfoCallback(private val activity: WelsaRioPhotoActivity) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (code == 0 && info != null && info.isNotEmpty()) {
            activity.reportOptions = JSON.parseObject(info[0], ReportOptionsBeanV2::class.java)
        } else {
            activity.reportOptionsRequested = false
        }
    }

    override fun onError(msg: String?) {
        super.onError(msg)
        activity.reportOptionsRequested = false
    }
}
