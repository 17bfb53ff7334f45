/*
 * Lists the photos or video chosen for a new post, followed by an add button while there is room.
 * singleChoice switches between up to six photo slots and a single video slot. The size of photos
 * decides both the item count and which position is the add button. Each row forwards clicks to
 * the PhotoActionListener through NoDoubleClickListener. Photo and video rows pass their bound
 * position, and the add button passes none.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.NoDoubleClickListener
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.main.bean.FeedPublishItemData
import image.ImageLoader

class PublishPhotoAdapter(
    val context: Context,
    var singleChoice: Boolean,
    val listener: PhotoActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position photos.size is kept for the add button, and callers that change this list must
     * notify the adapter.
     */
    var photos: ArrayList<FeedPublishItemData> = ArrayList<FeedPublishItemData>()

    // One extra slot for the add button until the limit is reached
    override fun getItemCount(): Int {
        // Example: with singleChoice false and 3 photos, count is 6 and 3 is not above 5, so 4
        // rows are shown, the last being the add button. With 6 photos there are 6 rows and no
        // button. With singleChoice true, 0 photos gives one add row and 1 photo gives one video
        // row.
        val count = if (singleChoice) 1 else 6
        return if (photos.size > count - 1) count else photos.size + 1
    }

    // 1: photo, 2: video, 3: add button
    override fun getItemViewType(position: Int): Int {
        // Once the limit is reached, the item count equals photos.size, so no shown position
        // matches and no add button appears.
        return if (position == photos.size)
            3
        else
            if (singleChoice) 2 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val itemView =
                    LayoutInflater.from(context)
                        .inflate(LayoutRes.item_feed_photo_publish, parent, false)
                PhotoViewHolder(itemView)
            }
            2 -> {
                val itemView =
                    LayoutInflater.from(context)
                        .inflate(LayoutRes.item_feed_photo_publish, parent, false)
                VideoViewHolder(itemView)
            }
            else -> {
                val itemView =
                    LayoutInflater.from(context)
                        .inflate(LayoutRes.item_feed_photo_publish_add, parent, false)
                AddPhotoViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            holder.itemView.setOnClickListener(
                object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View) {
                        listener.onPhotoClick(view, position)
                    }

                }
            )
            // Photos load from the item's uri, while video rows below load from its path.
            ImageLoader.loadImage(context, photos[position].uri.toString(), holder.photo)
        } else if (holder is VideoViewHolder) {
            holder.itemView.setOnClickListener(
                object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View) {
                        listener.onVideoClick(view, position)
                    }

                }
            )
            ImageLoader.loadImage(context, photos[position].path, holder.photo)
            // Marks the thumbnail as a video.
            holder.videoIcon.visibility = View.VISIBLE
        } else if (holder is AddPhotoViewHolder) {
            holder.itemView.setOnClickListener(
                object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View) {
                        listener.onAddClick(view)
                    }

                }
            )
        }

    }

    class AddPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var photo: ImageView = itemView.findViewById(IdRes.photo_imageView)
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var photo: ImageView = itemView.findViewById(IdRes.photo_imageView)
        var videoIcon: ImageView = itemView.findViewById(IdRes.video_icon)
    }

    /**
     * Receives clicks from all three row types. onAddClick carries no position because the add
     * button has no backing item.
     */
    interface PhotoActionListener {
        fun onPhotoClick(v: View, position: Int)
        fun onVideoClick(v: View, position: Int)
        fun onAddClick(v: View)
    }
}
