package app.ui.list

import android.view.View
import com.galnovo.im.bean.ImUserBean

/** A tap on a fixed (official) row of the messages tab: visitors, system notice, comments… */
class MessageOfficialItemClickListener(
    private val adapter: MessageListAdapter,
    private val bean: ImUserBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener.onItemClick(bean, position)
    }
}

/** A tap on a conversation row: opens the chat with that user. */
class MessageItemClickListener(
    private val adapter: MessageListAdapter,
    private val bean: ImUserBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener.onItemClick(bean, position)
    }
}

/** The delete button of a conversation row. */
class MessageDeleteClickListener(
    private val adapter: MessageListAdapter,
    private val bean: ImUserBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener.onItemDelete(bean, position)
    }
}
