/*
 * Shows a row of photo thumbnails from photos and draws a border on the one at selectedIndex. Each
 * bind loads the thumb with a large placeholder and attaches a new PhotoPreviewClickListener
 * holding this adapter, the photo and its position. selectedIndex and photos are plain properties,
 * so borders and images change only after the adapter is notified.
 */
package com.galnovo.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.call.Drawables
import app.res2.IdRes
import app.res2.LayoutRes
import app.ui.list.PhotoPreviewClickListener
import com.galnovo.main.bean.WallBean
import image.ImageLoader
import listener.ItemClickListener

class UserHomeTopPhotoPreviewAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var photos: List<WallBean>? = null
    /**
     * Starts at 0, so the first photo is bordered until changed; a value outside 0 to itemCount -
     * 1 borders no photo.
     */
    var selectedIndex: Int = 0

    var listener: ItemClickListener<WallBean>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PhotoPreviewViewHolder

        val photo = photos?.get(position)
        ImageLoader.load(context, photo?.thumb, Drawables.image_place_holder_big, holder.photo)
        // For example selectedIndex 2 shows the border only at position 2 and hides it on every
        // other bound row.
        holder.border.visibility = if (selectedIndex == position)  View.VISIBLE else View.GONE

        // A new handler on each bind captures this position, so a row that moves keeps the old
        // index until it is rebound.
        holder.itemView.setOnClickListener(PhotoPreviewClickListener(this, photo, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes.item_user_home_top_photo_preview, parent, false)
        return PhotoPreviewViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return photos?.size ?: 0
    }

    class PhotoPreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photo: ImageView = itemView.findViewById(IdRes.user_home_top_photo_preview_item_photo)
        val border: LinearLayout = itemView.findViewById(IdRes.user_home_top_photo_preview_item_border)
    }
}
