/*
 * Renders notification rows about posts in a vlayout linear column. Each row shows the other
 * user's avatar, name, age and time from userinfo, then a preview of the post chosen by
 * dynamicinfo.type: its title text, its first thumbnail, its video thumbnail, or nothing. Below
 * that the notification's own text is shown unless hideContent is set. onCreateViewHolder inflates
 * the row and CommentsNotificationHolder caches its views; items is shared state read by
 * getItemCount, so assign it and notify after replacing it. Only the avatar gets a click handler,
 * built from the adapter, the item and its position.
 */
package app.ui.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.R
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.galnovo.main.bean.CommentsNotificationBean
import image.ImageLoader
import listener.ItemClickListener
import app.config.CommonAppConfig

/**
 * hideContent has a default but sits before listener, so a caller skipping it must pass listener
 * by name, e.g. CommentsNotificationAdapter(ctx, listener = l).
 */
class CommentsNotificationAdapter(
    var context: Context,
    var hideContent: Boolean = false,
    var listener: ItemClickListener<in CommentsNotificationBean>
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /** The kind of notice the rows show: 1 likes (the default), 2 comments. */
    var noticeType: Int = 1

    /**
     * Delegates to the primary constructor first, which sets noticeType to 1, and then overwrites
     * it with the given value.
     */
    constructor(context: Context, hideContent: Boolean, listener: ItemClickListener<in CommentsNotificationBean>, noticeType: Int)
            : this(context, hideContent, listener) {
        this.noticeType = noticeType
    }

    /**
     * A null list counts as zero rows.
     */
    var items: ArrayList<CommentsNotificationBean>? = null

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = (viewHolder as CommentsNotificationHolder)
        val item = items?.get(position)

        val img: String? = item?.userinfo?.avatar
        ImageLoader.loadAvatar(context, img, holder.avatar)
        holder.nickName.text = item?.userinfo?.userNiceName ?: ""
        // The safe-call chain yields null for a missing item or userinfo, and null == 2 is false,
        // so the age view stays unselected.
        holder.age.isSelected = item?.userinfo?.sex == 2
        holder.age.text = CommonAppConfig.getAge(item?.userinfo?.birthday ?: "").toString()
        holder.time.text = item?.datetime ?: ""

        // A null item, dynamicinfo or type matches no branch, leaving the recycled holder's
        // preview views as they were; inside the branches item is known to be non-null.
        when (item?.dynamicinfo?.type) {
            0 -> {
                holder.contentImage.visibility = View.GONE
                holder.contentText.visibility = View.VISIBLE
                // isEmpty treats null and an empty string alike, so both give an empty title.
                val title = if (TextUtils.isEmpty(item.dynamicinfo?.title)) {
                    ""
                } else {
                    item.dynamicinfo?.title
                }
                holder.contentText.text = title
            }

            1 -> {
                holder.contentImage.visibility = View.VISIBLE
                holder.contentText.visibility = View.GONE
                // Only the first thumbnail is shown; a null list passes a null URL to loadThumb,
                // and a non-null list is expected to hold at least one entry for get(0).
                val avatar = item.dynamicinfo?.thumbs?.get(0)
                ImageLoader.loadThumb(context, avatar, holder.contentImage)
            }

            2 -> {
                holder.contentImage.visibility = View.VISIBLE
                holder.contentText.visibility = View.GONE
                val videoThumb = item.dynamicinfo?.video_thumb
                ImageLoader.loadThumb(context, videoThumb, holder.contentImage)
            }

            // Type 3 hides both preview views, so the row shows no post preview.
            3 -> {
                holder.contentImage.visibility = View.GONE
                holder.contentText.visibility = View.GONE
            }
        }

        // Read on every bind, so changing hideContent takes effect on rows as they are rebound.
        if (hideContent) {
            holder.commentText.visibility = View.GONE
        } else {
            holder.commentText.visibility = View.VISIBLE
            val content = item?.content ?: ""
            holder.commentText.text = content
        }

        // Only the avatar is clickable; a new handler per bind captures the position at bind time.
        holder.avatar.setOnClickListener(CommentsNotificationClickListener(this, item, position))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentsNotificationHolder(LayoutInflater.from(context).inflate(R.layout.item_comments_notification, viewGroup, false))
    }

    override fun getItemCount(): Int {
        // The return inside the inline apply block exits getItemCount, giving 0 for null and the
        // size otherwise.
        items.apply {
            return if (this == null) 0 else this.size
        }
    }

    /**
     * Each !! makes a layout lacking one of these ids fail when the holder is created.
     */
    class CommentsNotificationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<ImageView>(R.id.comments_notification_item_avatar)!!
        val nickName = itemView.findViewById<TextView>(R.id.comments_notification_item_nickName)!!
        val age = itemView.findViewById<TextView>(R.id.comments_notification_item_age)!!
        val time = itemView.findViewById<TextView>(R.id.comments_notification_item_time)!!
        val contentImage = itemView.findViewById<ImageView>(R.id.comments_notification_item_moment_content_image)!!
        val contentText = itemView.findViewById<TextView>(R.id.comments_notification_item_moment_content_text)!!
        val commentText = itemView.findViewById<TextView>(R.id.comments_notification_item_comments_content)!!
    }
}
