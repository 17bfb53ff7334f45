package app.dialog2

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.bean.FreeCallAnchorBean

/** Other hosts for the free call ("change"): they replace the dialog's list; none leaves it. */
class FreeCallHttpCallback(private val dialog: FreeCallDialog) : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: String?) {
        if (code != 0 || !dialog.isAdded) return
        val list = JSON.parseArray(info, FreeCallAnchorBean::class.java)
        if (list != null && list.isNotEmpty()) {
            dialog.anchors.clear()
            dialog.anchors.addAll(list)
            dialog.anchorAdapter.notifyDataSetChanged()
        }
    }
}
