/*
 * Stores the tapped row's position in editPosition, then opens ChatAddCommonWordsActivity with the
 * word as the "commonWordsBean" extra, so a later edit event replaces that row.
 */
package com.galnovo.im.activity

import android.content.Intent
import android.view.View
import com.galnovo.common.bean.CommonWordsBean

class EditWordClickListener(val activity: ChatManageCommonWordsActivity, val position: Int, val bean: CommonWordsBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.editPosition = position
        activity.startActivity(Intent(activity, ChatAddCommonWordsActivity::class.java).apply {
            putExtra("commonWordsBean", bean)
        })
    }

}
