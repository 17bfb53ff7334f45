package com.galnovo.im.activity

import android.view.View
import app.chat.commonwords.DeleteCommonWordsCallback
import com.galnovo.common.http.CommonHttpUtil

/** A row's delete button on the manage-phrases screen: deletes the phrase at position on the server. */
class DeleteWordClickListener(val activity: ChatManageCommonWordsActivity, val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val bean = activity.commonWordsList?.getOrNull(position) ?: return
        CommonHttpUtil.deleteCommonWords(bean.id, DeleteCommonWordsCallback(activity, position))
    }
}
