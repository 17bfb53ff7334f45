/*
 * Shows a list of blurred album thumbnails followed by one footer row that either spins while more
 * items load or shows an end-of-list message. The caller owns beans and noMore: it sets them and
 * then notifies the adapter. Each time the footer is attached while noMore is false, it asks
 * loadMoreListener for more. Item taps go to clickListener and also report an action event.
 * markSeen flips one matching item's cansee to 2 and refreshes only that row.
 */
package app.ui.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import stats.ActionEvent
import app.BitmapUtil
import report.EventReporter
import image.ImageLoader
import listener.ItemClickListener
import app.NoDoubleClickListener
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import jp.wasabeef.blurry.Blurry
import com.galnovo.main.bean.MainMeCommonDisplayInfoBean

class AlbumLoadMoreAdapter(
    val context: Context,
    val clickListener: ItemClickListener<MainMeCommonDisplayInfoBean>,
    val loadMoreListener: OnLoadMoreListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null is treated as empty. Items sit at positions 0 until size, and the footer takes position
     * size.
     */
    var beans: ArrayList<MainMeCommonDisplayInfoBean>? = null
    /**
     * When true, the footer shows a tip and never asks for more items.
     */
    var noMore: Boolean = false

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlbumItemViewHolder) {
            val bean = beans?.get(position)
            // The placeholder is set first so that a reused row does not keep the previous item's
            // image while the new thumbnail loads; nothing replaces it if loading fails.
            holder.image.setImageDrawable(context.getDrawable(ColorRes.info_edit_image_place_holder))
            ImageLoader.load(context, bean?.thumb, object : ImageLoader.BlurCallback {
                override fun onLoadSuccess(drawable: Drawable) {
                    // The loaded drawable is converted to a bitmap and blurred asynchronously with
                    // radius 10 and sampling 8, then placed into this row's image.
                    Blurry.with(context)
                        .radius(10)
                        .sampling(8)
                        .async()
                        .from(BitmapUtil.toBitmap(drawable))
                        .into(holder.image)
                }

                override fun onLoadFailed() {}
            })

            // Type 2 shows the video marker; any other type, or a null bean, hides it. Both
            // branches are needed because rows are reused.
            if (bean != null && 2 == bean.type) {
                holder.videoIcon.visibility = View.VISIBLE
            } else {
                holder.videoIcon.visibility = View.GONE
            }

            // The fire icon is selected unless cansee equals 2, so markSeen's setCansee(2)
            // deselects it on the refreshed row.
            holder.fireIcon.isSelected = !(bean != null && 2 == bean.cansee)
            holder.itemView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    clickListener.onItemClick(bean, position)
                    try {
                        // The event id is a fixed prefix plus the 1-based position padded to two
                        // digits. For example, position 0 gives the suffix 01 and position 11
                        // gives 12. Any exception here is only printed, after the click has
                        // already been delivered.
                        val event = ActionEvent("010100702${String.format("%02d", position + 1)}", "","","","","","",18)
                        EventReporter.report(event)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else if (holder is LoadMoreViewHolder) {
            if (noMore) {
                holder.tipsText.visibility = View.VISIBLE
                holder.loadingBar.visibility = View.GONE
                // itemCount is 1 only when there are no album items, so an empty list gets a
                // different message from the end of a non-empty one.
                val text = if (itemCount == 1) StringRes.no_dynamic2 else StringRes.refresh_footer_nothing
                holder.tipsText.setText(text)
            } else {
                holder.tipsText.visibility = View.GONE
                holder.loadingBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Loading is requested on attach rather than on bind, so it fires again whenever the footer
     * comes back on screen. The listener can therefore be called repeatedly until noMore is set.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is LoadMoreViewHolder) {
            if (!noMore) {
                holder.tipsText.visibility = View.GONE
                holder.loadingBar.visibility = View.VISIBLE
                loadMoreListener.onLoadMore()
            }
        }
    }

    /**
     * Scans in order for the first item with the same type and id, marks it seen, refreshes that
     * position and stops. An empty contentId, or no match, changes nothing.
     */
    fun markSeen(type: Int, contentId: String) {
        if (TextUtils.isEmpty(contentId)) return
        val size = beans?.size ?: 0
        for (i in 0 until size) {
            val beans: MainMeCommonDisplayInfoBean? = this.beans?.get(i)
            if (beans != null
                && type == beans.type
                && contentId == beans.id
            ) {
                beans.setCansee(2)
                notifyItemChanged(i)
                break
            }
        }
    }

    override fun getItemCount(): Int {
        return (beans?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the load-more footer; every other position reports view type
        // 1189, the album item layout.
        if (position == itemCount - 1) return 1190
        return 1189
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val p: RecyclerView.ViewHolder
        // Any view type other than 1189 gets the footer layout.
        if (1189 == viewType) {
            val v = LayoutInflater.from(context).inflate(LayoutRes.item_user_home_private_album, parent, false)
            p = AlbumItemViewHolder(v)
        } else {
            val v = LayoutInflater.from(context).inflate(LayoutRes.item_user_home_private_album_load_more, parent, false)
            p = LoadMoreViewHolder(v)
        }
        return p
    }

    class AlbumItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(IdRes.user_home_private_album_item_image)
        val videoIcon: ImageView = itemView.findViewById(IdRes.user_home_private_album_item_video_icon)
        val fireIcon: ImageView = itemView.findViewById(IdRes.user_home_private_album_item_fire_icon)
    }

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tipsText: TextView = itemView.findViewById(IdRes.item_user_home_private_album_load_more_tips)
        val loadingBar: ProgressBar = itemView.findViewById(IdRes.item_user_home_private_album_load_more_loading)
    }
}
