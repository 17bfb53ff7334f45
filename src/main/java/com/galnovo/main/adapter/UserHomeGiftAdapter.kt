/*
 * Lists gift entries, each row loading the entry's thumb into an icon and writing its num into a
 * count label. gifts is a plain property, so a new list shows only after the caller notifies the
 * adapter.
 */
package com.galnovo.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.main.bean.GiftCabBean
import image.ImageLoader

class UserHomeGiftAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var gifts: List<GiftCabBean>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds GiftViewHolder, so this cast always holds.
        holder as GiftViewHolder

        val coin = gifts?.get(position)
        ImageLoader.loadImage(context, coin?.thumb, holder.icon)
        // A null gifts list or num leaves the count text empty.
        holder.count.text = coin?.num
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes.item_user_home_gitf, parent, false)
        return GiftViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return gifts?.size ?: 0
    }

    class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(IdRes.user_home_gift_item_icon)
        val count: TextView = itemView.findViewById(IdRes.user_home_gift_item_count)
    }
}
