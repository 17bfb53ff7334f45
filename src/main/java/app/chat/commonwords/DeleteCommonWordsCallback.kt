/*
 * On a successful delete reply, removes the row at position from the adapter and from the
 * activity's commonWordsList, then refreshes the title; on failure it toasts msg.
 */
package app.chat.commonwords

import com.galnovo.common.http.HttpCallback
import com.galnovo.im.activity.ChatManageCommonWordsActivity
import app.ToastUtil

class DeleteCommonWordsCallback(private val activity: ChatManageCommonWordsActivity, private val position: Int) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, ss: Array<String>?) {
        if (code == 0) {
            val adapter = activity.adapter
            adapter.dataList.removeAt(position)
            adapter.notifyItemRemoved(position)
            // Rows below the removed one shift up a place, so they are rebound; this is skipped
            // when the last row was removed.
            if (position != adapter.dataList.size) {
                adapter.notifyItemRangeChanged(position, adapter.dataList.size - position)
            }
            val list = activity.commonWordsList
            list?.removeAt(position)
            activity.updateTitle()
        } else {
            ToastUtil.show(msg)
        }
    }
}
