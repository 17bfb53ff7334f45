/*
 * Reads the new-user gift reply. When register_gift.receive_access is true, it shows
 * NewUserVipDialog with empty arguments and sets its dismiss callback to a
 * PermissionSettingListener built from this callback. A finishing activity, a non-zero code or
 * empty info does nothing.
 */
package app.callback

import android.os.Bundle
import android.text.TextUtils
import app.PermissionSettingListener
import app.dialog2.NewUserVipDialog
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.MainActivity

open class NewUserGiftHttpCallback(private val a: MainActivity) : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, message: String?, info: String?) {
        if (a.isFinishing) return
        if (code == 0 && !TextUtils.isEmpty(info)) {
            val obj = JSON.parseObject(info)
            // The reply must contain register_gift as an object for the next line to read from.
            val registerGift = obj.getJSONObject("register_gift")
            if (registerGift.getBoolean("receive_access")) {
                val dialogFragment = NewUserVipDialog()
                val args = Bundle()
                dialogFragment.setArguments(args)
                dialogFragment.dismissCallback = PermissionSettingListener(this)
                dialogFragment.show(a.supportFragmentManager, "NewUserFreeVipDialog")
            }
        }
    }
}
