/*
 * Shows a fixed list of videos and images as square cover tiles in a RecyclerView.
 * onBindViewHolder branches on each item's mediaType: videos load a cover from the video path and
 * show a duration label and video icon, images load from their file and hide both. Every tile gets
 * a click handler built from this adapter and the row position, and clickListener holds the
 * caller's callback.
 */
package app.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.R
import com.galnovo.common.custom.SquareImageView
import com.galnovo.main.bean.MediaBean
import media.OnMediaClickListener
import image.ImageLoader

/**
 * 选择视频和图片
 */
class ChooseMediaAdapter(var context: Context, var mediaList: List<MediaBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's media click callback; stays null until assigned.
     */
    var clickListener: OnMediaClickListener? = null

    override fun getItemCount(): Int = mediaList.size

    /**
     * The position is captured into the click handler at bind time, so it stays the value the row
     * had when last bound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        viewHolder as MediaHolder
        val media = mediaList[position]
        // Any mediaType other than 1 or 2 matches no branch and leaves the recycled holder's cover
        // and visibilities as they were.
        when (media.mediaType) {
            // 视频
            1 -> {
                viewHolder.duration.visibility = View.VISIBLE
                // The cover is loaded from the video path itself rather than from a separate image
                // field.
                ImageLoader.loadVideoCover(viewHolder.itemView.context, media.videoPath, viewHolder.cover)
                viewHolder.duration.text = media.durationString
                viewHolder.videoIcon.visibility = View.VISIBLE
            }

            // 图片
            2 -> {
                viewHolder.duration.visibility = View.GONE
                viewHolder.videoIcon.visibility = View.GONE
                ImageLoader.load(viewHolder.itemView.context, media.mImageFile, viewHolder.cover)
            }
        }
        // A new handler is created per bind, pairing this adapter with the bound position.
        viewHolder.itemView.setOnClickListener(
            AnchorItemClickListener(
                this,
                position
            )
        )
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MediaHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_media, parent, false))


    /**
     * Each !! makes a layout lacking one of these ids fail when the holder is created.
     */
    class MediaHolder(v: View) : RecyclerView.ViewHolder(v) {
        val cover = v.findViewById<SquareImageView>(R.id.siv_cover)!!
        val duration = v.findViewById<TextView>(R.id.tv_duration)!!
        val videoIcon = v.findViewById<ImageView>(R.id.iv_video_media)!!
    }
}
