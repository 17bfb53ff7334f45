package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.res2.R
import image.ImageLoader
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.galnovo.im.bean.ImUserBean

/**
 * Each adapter instance shows one list kind, fixed by `official`: it picks the row layout, the
 * view type and which branch of onBindViewHolder runs.
 */
class MessageListAdapter(var context: Context, var official: Boolean, var listener: MessageItemListener) :
    DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    var beans: ArrayList<ImUserBean>? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return com.alibaba.android.vlayout.layout.LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId: Int = if (official) {
            R.layout.item_main_message_v2_official_message
        } else {
            R.layout.item_main_message_v2_im_message
        }
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return MessageViewHolder(view)
    }

    /**
     * Click listeners capture `position` at bind time, so any change that shifts rows must trigger
     * a rebind, or clicks report stale positions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as MessageViewHolder
        val bean = beans?.get(position)
        if (official) {
            // Ids not listed here, and a null bean, leave icon, title and desc as a recycled
            // holder last showed them.
            when (bean?.id) {
                "visitor_history" -> {
                    h.icon.setImageResource(R.drawable.main_message_icon_system_visitor_history_black)
                    h.title.text = context.getString(R.string.visitor_history_activity_page_name)
                    if (bean.unReadCount > 0) {
                        h.desc.text = context.getString(R.string.message_v2_video_history_tips, bean.unReadCount.toString())
                    } else {
                        h.desc.text = context.getString(R.string.message_v2_video_history_default_tips)
                    }
                }
                "visitors" -> {
                    h.icon.setImageResource(R.drawable.main_message_icon_syatem_visitors_black)
                    h.title.text = context.getString(R.string.visitor_activity_page_name)
                    if (bean.unReadCount > 0) {
                        h.desc.text = context.getString(R.string.message_v2_visitors_tips, bean.unReadCount.toString())
                    } else {
                        h.desc.text = context.getString(R.string.message_v2_visitors_default_tips)
                    }
                }
                "visitor_appointment" -> {
                    h.icon.setImageResource(R.drawable.main_message_icon_system_visitor_appointment_black)
                    h.title.text = context.getString(R.string.appointment_activity_page_name)
                    if (bean.unReadCount > 0) {
                        h.desc.text = context.getString(R.string.message_v2_visitor_appointment_tips, bean.unReadCount.toString())
                    } else {
                        h.desc.text = context.getString(R.string.message_v2_visitor_appointment_default_tips)
                    }
                }
                "system_notification" -> {
                    h.icon.setImageResource(R.drawable.main_message_icon_system_massage_black)
                    h.title.text = context.getString(R.string.im_system_msg)
                    h.desc.text = bean.lastMessage ?: ""
                }
                "comments_notification" -> {
                    h.icon.setImageResource(R.drawable.main_message_icon_system_notice_black)
                    h.title.text = context.getString(R.string.comments_notification_page_name)
                    if (bean.unReadCount > 0) {
                        h.desc.text = context.getString(R.string.message_v2_comments_notification_tips, bean.unReadCount.toString())
                    } else {
                        h.desc.text = context.getString(R.string.message_v2_comments_notification_default_tips)
                    }
                }
                "acthorCommunity" -> {
                    h.icon.setImageResource(R.drawable.main_message_icon_anchor_community_massage_black)
                    h.title.text = context.getString(R.string.im_meaasge_anchor_guide)
                    if (bean.unReadCount > 0) {
                        h.desc.text = context.getString(R.string.string_new_message)
                    } else {
                        h.desc.text = context.getString(R.string.string_come_have_a_look)
                    }
                }
            }
            // Counts up to 99 show as digits; above that the badge shows "···", e.g. 42 gives "42"
            // and 120 gives "···". The anchor community row shows a fixed label instead of a
            // count.
            if ((bean?.unReadCount ?: 0) > 0) {
                h.unreadBadge.visibility = View.VISIBLE
                if ("acthorCommunity" == bean?.id) {
                    h.unreadBadge.text = context.getString(R.string.newest)
                } else {
                    h.unreadBadge.text = if (bean?.unReadCount ?: 0 <= 99) {
                        bean?.unReadCount.toString()
                    } else {
                        "···"
                    }
                }
            } else {
                h.unreadBadge.visibility = View.GONE
            }
            h.time.text = bean?.lastTime ?: ""
            // Width 0 as well as GONE keeps the delete button from taking any space in official
            // rows.
            h.deleteButton.width = 0
            h.deleteButton.visibility = View.GONE
            val l = MessageOfficialItemClickListener(this, bean, position)
            h.contentArea.setOnClickListener(l)

        } else {
            ImageLoader.display(context, bean?.avatarThumb, h.icon)
            h.title.text = bean?.userNiceName ?: ""

            // Only status 3 shows the online icon.
            h.onlineIcon.visibility = if (bean?.onLineStatus == 3) View.VISIBLE else View.GONE
            h.vipIcon.visibility = if (bean?.isVip == true) View.VISIBLE else View.GONE
            h.desc.text = bean?.lastMessage ?: ""
            h.time.text = bean?.lastTime ?: ""

            if ((bean?.unReadCount ?: 0) > 0) {
                h.unreadBadge.visibility = View.VISIBLE
                // Unlike official rows, this badge has no 99 cap.
                h.unreadBadge.text = bean?.unReadCount.toString()
            } else {
                h.unreadBadge.visibility = View.GONE
            }

            h.deleteButton.visibility = View.VISIBLE
            h.deleteButton.setOnClickListener(MessageDeleteClickListener(this, bean, position))
            val l = MessageItemClickListener(this, bean, position)
            h.contentArea.setOnClickListener(l)
        }
    }

    override fun getItemCount(): Int {
        return beans?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (official) {
            TYPE_OFFICIAL_MESSAGE
        } else {
            TYPE_NORMAL_MESSAGE
        }
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentArea: ConstraintLayout
        val icon: ImageView
        val unreadBadge: TextView
        val title: TextView
        val onlineIcon: ImageView
        val vipIcon: ImageView
        val desc: TextView
        val time: TextView
        val deleteButton: TextView

        init {
            contentArea = itemView.findViewById(R.id.main_message_v2_im_message_item_content_area)
            icon = itemView.findViewById(R.id.main_message_v2_im_message_item_icon)
            unreadBadge = itemView.findViewById(R.id.main_message_v2_im_message_item_unread_message_number)
            title = itemView.findViewById(R.id.main_message_v2_im_message_item_title)
            onlineIcon = itemView.findViewById(R.id.main_message_v2_im_message_item_online_state_icon)
            vipIcon = itemView.findViewById(R.id.main_message_v2_im_message_item_vip_icon)
            desc = itemView.findViewById(R.id.main_message_v2_im_message_item_desc)
            time = itemView.findViewById(R.id.main_message_v2_im_message_item_time)
            deleteButton = itemView.findViewById(R.id.main_message_v2_im_message_item_delete_button)
        }
    }

    /**
     * `data` must be an ArrayList, or the cast throws. It is kept as the backing list rather than
     * copied, so the caller's list is mutated here and by later edits.
     */
    fun setData(data: List<ImUserBean>) {
        // 系统通知固定在第一条
        if (official) {
            // When the current first row is the system notification, it is carried over to the
            // front of the new data, so it stays first across refreshes.
            if ("system_notification" == beans?.getOrNull(0)?.id) {
                beans?.let { (data as ArrayList<ImUserBean>).add(0, it[0]) }
            }
        }
        this.beans = data as ArrayList<ImUserBean>
        notifyDataSetChanged()
    }

    /**
     * Out-of-range positions are ignored. The updated conversation moves to the top, which shifts
     * every row before it, so the whole list is rebound.
     */
    fun updateLastMessage(lastMessageContent: String, lastMessageTime: String, unreadCount: Int, position: Int) {
        if (beans != null && position >= 0 && position < (beans?.size ?: 0)) {
            val bean = beans?.get(position)
            bean?.setHasConversation(true)
            bean?.lastMessage = lastMessageContent
            bean?.lastTime = lastMessageTime
            bean?.unReadCount = unreadCount
            beans?.removeAt(position)
            bean?.let { beans?.add(0, it) }
            notifyDataSetChanged()
        }
    }

    /**
     * With no list yet, a new one is created holding only `data`.
     */
    fun insertAtTop(data: ImUserBean) {
        if (beans != null) {
            // 第一条是系统通知时直接替换
            if (beans?.size ?: 0 > 0 && "system_notification" == beans?.get(0)?.id) {
                beans?.set(0, data)
                notifyItemChanged(0)
            } else {
                beans?.add(0, data)
                notifyItemInserted(0)
            }
        } else {
            beans = ArrayList()
            beans?.add(data)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the first row whose id matches, or -1 when none does or the list is null.
     */
    fun findPositionById(uid: String): Int {
        val count = beans?.size ?: 0
        for (i in 0 until count) {
            val bean = beans?.get(i)
            if (bean?.id == uid) {
                return i
            }
        }
        return -1
    }

    fun removeAt(position: Int) {
        // Positions past the end are ignored.
        if (beans == null || position >= (beans?.size ?: 0)) {
            return
        }
        beans?.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one rebind, so their click listeners pick up their new positions.
        notifyItemRangeChanged(position, beans?.size ?: 0)
    }

    interface MessageItemListener {
        fun onItemClick(bean: ImUserBean?, position: Int)
        fun onItemDelete(bean: ImUserBean?, position: Int)
    }

    companion object {
        const val TYPE_OFFICIAL_MESSAGE = 4396
        const val TYPE_NORMAL_MESSAGE = 4397
    }
}
