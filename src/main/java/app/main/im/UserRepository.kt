package app.main.im

import android.text.format.DateUtils
import com.galnovo.common.CommonAppContext
import com.galnovo.im.bean.ImMessageBean
import com.galnovo.im.bean.ImUserBean
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import imkit.ChatManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Joins the users the server describes with the IM conversations held on the device: each user
 * gets the conversation's last message (text, or a tag for photos and voice), its time and the
 * number of unread messages.
 */
class UserRepository private constructor() {

    fun mergeUsers(users: List<ImUserBean>?): MutableList<ImUserBean> {
        val merged = ArrayList<ImUserBean>()
        if (users == null) {
            return merged
        }
        val util = ChatManager.getInstance().messageUtilImpl
        for (user in users) {
            val conversation = TIMManager.getInstance()
                .getConversation(TIMConversationType.C2C, util.getPeerId(user.id))
            val last = conversation.lastMsg
            if (last != null) {
                user.setHasConversation(true)
                user.lastMessage = preview(util.toBean(last))
                user.lastTimeStamp = last.timestamp() * 1000
                user.lastTime = formatTime(user.lastTimeStamp)
                user.unReadCount = conversation.unreadMessageNum.toInt()
            }
            merged.add(user)
        }
        return merged
    }

    private fun preview(bean: ImMessageBean?): String {
        val context = CommonAppContext.sInstance
        return when (bean?.type) {
            ImMessageBean.TYPE_TEXT -> bean.textContent
            ImMessageBean.TYPE_IMAGE -> context.getString(app.res2.StringRes.message_v2_last_message_image)
            ImMessageBean.TYPE_VOICE -> context.getString(app.res2.StringRes.message_v2_last_message_voice)
            else -> context.getString(app.res2.StringRes.message_v2_last_message_other)
        }
    }

    /** Today's messages show the time of day, older ones the date. */
    private fun formatTime(millis: Long): String {
        if (millis <= 0) return ""
        val pattern = if (DateUtils.isToday(millis)) "HH:mm" else "MM-dd"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    companion object {
        private val INSTANCE = UserRepository()

        @JvmStatic
        fun getInstance(): UserRepository = INSTANCE
    }
}
