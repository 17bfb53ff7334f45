/*
 * Binds a list of GiftCabBean entries to item_present rows, loading each thumbnail and showing a
 * count label that PriceFormatter builds from countPrefix and the entry's num. There is one view
 * type and no footer or paging.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.PriceFormatter
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.main.bean.GiftCabBean
import image.ImageLoader

/**
 * gifts is a var; assigning a new list shows up only after the caller notifies the adapter.
 */
class GiftCabAdapter (var context: Context, var gifts: List<GiftCabBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Passed to PriceFormatter for every row; a change affects only rows bound afterwards.
     */
    var countPrefix = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(LayoutRes.item_present, parent, false)
        return GiftCabViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates nothing but GiftCabViewHolder.
        val holder = holder as GiftCabViewHolder
        val bean = gifts[position]
        ImageLoader.loadImage(context, bean.thumb, holder.previewImage)
        holder.countText.text = PriceFormatter.format(countPrefix, bean.num)
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    class GiftCabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var previewImage: ImageView = itemView.findViewById(IdRes.iv_pre)
        var countText: TextView = itemView.findViewById(IdRes.tv_count)
    }
}
