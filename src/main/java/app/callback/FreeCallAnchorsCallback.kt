/*
 * This handles the free-call anchor response. A non-empty list sets the can_free_trail preference,
 * then either builds the activity's FreeCallDialog with the list as arguments or refreshes the
 * cached dialog's anchors in place. The dialog is then shown if it is not already added. A null or
 * empty list changes nothing.
 */
package app.callback

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.MainActivity
import com.galnovo.main.bean.FreeCallAnchorBean
import app.AppPreferences
import app.dialog2.FreeCallDialog

class FreeCallAnchorsCallback(private val activity: MainActivity) : NoArrayDataHttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: String?) {

        val list = JSON.parseArray(info, FreeCallAnchorBean::class.java)

        if (list != null && list.size > 0) {
            // 标记可免费试聊
            val editor = AppPreferences.getInstance().preferences.edit()
            editor.putBoolean("can_free_trail", true)
            editor.apply()

            // The list is copied into an ArrayList because putParcelableArrayList only accepts
            // that type.
            val copyList = ArrayList(list)
            // The dialog is created once and cached in callbackHolder. Later responses reuse it,
            // so its adapter data is swapped rather than the fragment being replaced.
            if (activity.callbackHolder == null) {
                activity.callbackHolder = FreeCallDialog().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList("data", copyList)
                    }

                    // Dismissing the dialog makes the activity refresh its icon state.
                    dismissListener = DialogInterface.OnDismissListener {
                        this@FreeCallAnchorsCallback.activity.updateIconStatus()
                    }
                }
            } else {
                activity.callbackHolder!!.anchors.clear()
                activity.callbackHolder!!.anchors.addAll(copyList)
                activity.callbackHolder!!.anchorAdapter.notifyDataSetChanged()
            }

            // The isAdded check avoids showing a fragment that is already added, which
            // FragmentManager rejects. freeAllView is hidden only when the dialog is newly shown.
            if (!activity.callbackHolder!!.isAdded) {
                activity.callbackHolder!!.show(activity.supportFragmentManager, "FreeChatDialog")
                activity.freeAllView.visibility = View.GONE
            }
        }
    }

}
