/*
 * Applies the result of an online-visibility toggle. On code 0, if the context is an Activity that
 * is not finishing, it swaps which of the show and close rows is visible based on the requested
 * state; otherwise it toasts the server message.
 */
package app.main

import android.app.Activity
import android.view.View
import app.ToastUtil
import com.galnovo.common.http.HttpCallback

class OnlineStatusCallback(private val page: MainMePage, private val online: Boolean) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String?, data: Array<String>?) {
        if (code == 0) {
            page.mContext?.let {
                if (it is Activity) {
                    if (!it.isFinishing) {
                        if (online){
                            page.llShowOnline.visibility = View.GONE
                            page.llCloseOnline.visibility = View.VISIBLE
                        }else{
                            page.llShowOnline.visibility = View.VISIBLE
                            page.llCloseOnline.visibility = View.GONE
                        }
                    }
                }
            }
        } else {
            ToastUtil.show(msg)
        }
    }
}
