/*
 * Shows a list of MessageLikeInfoBeanV2 entries, plus a head cell with a likes count, and reports
 * taps to an InfoListener. onCreateViewHolder picks the holder from the view type, and
 * onBindViewHolder branches on the holder class. items and likesCount are plain fields that the
 * owner sets before calling notifyDataSetChanged.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import image.ImageLoader
import app.res2.IdRes
import app.res2.LayoutRes
import app.DensityUtil
import com.galnovo.main.bean.MessageLikeInfoBeanV2

class InfoAdapter(
    var context: Context, var listener: InfoListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<MessageLikeInfoBeanV2>? = null
    var likesCount: Int? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int) {
        when (holder) {
            is HeadHolder -> {
                // A null count shows 0, and anything above 99 shows 99+; for example, 150 becomes
                // 99+ and 42 stays 42.
                holder.likesNumber.text =
                    if ((likesCount ?: 0) > 99) "99+" else (likesCount ?: 0).toString()
                holder.itemView.setOnClickListener { listener.onHeadClick() }
            }

            is InfoHolder -> {
                // position indexes items directly, with no offset for a head cell.
                val bean = items?.get(position)
                ImageLoader.load(context, bean?.avatar, holder.avatar)
                holder.nickname.text = bean?.nickname ?: ""
                // Tapping a row whose bean is null does nothing.
                holder.itemView.setOnClickListener {
                    if (bean != null) listener.onInfoClick(bean)
                }
                // Only the first row gets start padding and only the last gets end padding, each
                // 4dp; with a single item, both apply to the same row.
                holder.itemView.setPaddingRelative(if (position == 0) DensityUtil.dpToPx(4) else 0,
                        0,
                        if (position == (items?.size ?: 0) - 1) DensityUtil.dpToPx(4) else 0,
                        0)
            }
        }

    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Every position reports view type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 0 inflates the head layout; every other type, including the 1 returned above,
        // inflates the info layout.
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(LayoutRes.item_main_message_v2_top_match_head_view, parent, false)
                HeadHolder(view)
            }

            else -> {
                InfoHolder(LayoutInflater.from(context)
                    .inflate(LayoutRes.item_main_message_v2_top_match_info_view, parent, false))
            }
        }
    }


    /**
     * TopMatchListenerBridge implements this to forward clicks to TopMatchAdapter's listener.
     */
    interface InfoListener {
        fun onHeadClick()
        fun onInfoClick(info: MessageLikeInfoBeanV2)
    }

    class HeadHolder(itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        var likesNumber: TextView = itemView.findViewById(IdRes.main_message_v2_top_match_head_view_likes_me_number)
    }

    class InfoHolder(itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(IdRes.main_message_v2_top_match_info_view_avatar)
        var nickname: TextView = itemView.findViewById(IdRes.main_message_v2_top_match_info_view_nickName)
    }


}
