/*
 * Shows feed notifications in a RecyclerView, filled from the public items list. Each bound row
 * shows the sender's avatar and nickname, a thumbnail of the related feed, and text chosen by
 * notification type. Clicks go through ListItemClickListener, built from this adapter and the
 * bound position. Nothing here notifies the adapter, so callers that change items must do that
 * themselves.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import com.galnovo.main.bean.FeedNotificationInfo
import image.ImageLoader
import listener.ItemClickListener

class NotificationAdapter(
    val context: Context,
    val onItemClickListener: ItemClickListener<FeedNotificationInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<FeedNotificationInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(LayoutRes.item_feed_notification, parent, false)
        return NotificationViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as NotificationViewHolder
        // The click handler is given the position at bind time, not re-read when clicked.
        holder.itemView.setOnClickListener(ListItemClickListener(this, position))
        var imgUrl: String? = ""
        // Video feeds use the cover of the first video, and image feeds use the small size of the
        // first image. getOrNull yields null for an empty image list, and any other or missing
        // feed type leaves imgUrl unchanged.
        when (items[position].feedInfo?.type) {
            "video" -> {
                imgUrl = items[position].feedInfo?.videos?.get(0)?.cover
            }
            "image" -> {
                imgUrl = items[position].feedInfo?.images?.getOrNull(0)?.small
            }
        }
        ImageLoader.loadImage(context, imgUrl, holder.feedImage)

        ImageLoader.loadAvatar(context, items[position].user?.avatar, holder.avatar)

        // The nickname is cleared explicitly when there is no user, so a recycled holder does not
        // keep the previous row's name.
        if (items[position].user != null) {
            holder.nickname.text = items[position].user?.nickname
        } else {
            holder.nickname.text = ""
        }
        // Likes show a fixed localized string, while reviews and replies show the notification's
        // own text.
        when (items[position].type) {
            "like" -> {
                holder.content.text =
                    context.getString(StringRes.feed_notification_like_your_feed)
            }
            "review", "reply" -> {
                holder.content.text = items[position].content
            }
        }
    }

    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(IdRes.user_avatar)
        val nickname: TextView = itemView.findViewById(IdRes.user_nickname)
        val content: TextView = itemView.findViewById(IdRes.notification_content)
        val feedImage: ImageView = itemView.findViewById(IdRes.feed_image)
    }
}
