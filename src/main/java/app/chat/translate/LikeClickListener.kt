package app.chat.translate

import app.message.ChatSender
import com.galnovo.im.bean.ImMessageBean

/** Redraws a sent match-chat row once the IM answers, so its loading / failed mark updates. */
class LikeClickListener(
    private val adapter: MatchChatAdapter,
    private val bean: ImMessageBean,
    private val position: Int
) : ChatSender.SendListener {
    override fun onSendResult(success: Boolean) {
        bean.isLoading = false
        bean.isSendFail = !success
        adapter.notifyItemChanged(position)
    }
}
