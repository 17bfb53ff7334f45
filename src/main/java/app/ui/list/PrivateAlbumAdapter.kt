/*
 * Lists a private album as blurred thumbnails preceded by a fixed add tile at position 0, so data
 * index i appears at adapter position i + 1. The caller sets beans and then notifies the adapter.
 * A tap on the add tile reports a null item with position 0. A tap on an album item reports that
 * item with its adapter position.
 */
package app.ui.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.BitmapUtil
import image.ImageLoader
import listener.ItemClickListener
import app.NoDoubleClickListener
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import jp.wasabeef.blurry.Blurry
import com.galnovo.main.bean.MainMeCommonDisplayInfoBean

class PrivateAlbumAdapter(
    val context: Context,
    val clickListener: ItemClickListener<MainMeCommonDisplayInfoBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null counts as empty, which leaves only the add tile.
     */
    var beans: ArrayList<MainMeCommonDisplayInfoBean>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddAlbumViewHolder) {
            holder.itemView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The null item is how clickListener tells the add tile apart from album
                    // items.
                    clickListener.onItemClick(null, position)
                }
            })
        } else if (holder is PrivateAlbumViewHolder) {
            // 注意：因为添加了"添加按钮"，数据会向后偏移一位
            val bean: MainMeCommonDisplayInfoBean? = if (beans != null) beans!![position - 1] else null

            // The placeholder is set before loading so that a reused row never shows the previous
            // item's thumbnail; it stays if loading fails.
            holder.image.setImageDrawable(context.getDrawable(ColorRes.info_edit_image_place_holder))
            ImageLoader.load(context, bean?.thumb, object : ImageLoader.BlurCallback {
                override fun onLoadSuccess(drawable: Drawable) {
                    Blurry.with(context).radius(10).sampling(8).async().from(BitmapUtil.toBitmap(drawable)).into(holder.image)
                }

                override fun onLoadFailed() {}
            })
            // 显示视频标记
            if (bean != null && 2 == bean.type) {
                holder.videoIcon.visibility = View.VISIBLE
            } else {
                holder.videoIcon.visibility = View.GONE
            }

            // 显示火(是否阅后即焚/特殊内容标记)
            holder.fireIcon.isSelected = !(bean != null && 2 == bean.cansee)
            
            val beanFinal = bean // 内部类点击捕获最终值
            holder.itemView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The position passed is the adapter position, one more than the item's index
                    // in beans.
                    clickListener.onItemClick(beanFinal, position)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        // The extra 1 is the add tile; for example, three beans give four items.
        return 1 + (beans?.size ?: 0)
    }

    override fun getItemViewType(position: Int): Int {
        if (0 == position) {
            return ADD_PRIVATE_ALBUM_ITEM_TYPE
        }
        return ITEM_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val p: RecyclerView.ViewHolder
        if (ADD_PRIVATE_ALBUM_ITEM_TYPE == viewType) {
            val v = LayoutInflater.from(context).inflate(LayoutRes.item_user_home_v3_preview_album_add, parent, false)
            p = AddAlbumViewHolder(v)
            // The add tile's holder is kept out of the recycled pool.
            p.setIsRecyclable(false)
        } else {
            val v = LayoutInflater.from(context).inflate(LayoutRes.item_user_home_private_album, parent, false)
            p = PrivateAlbumViewHolder(v)
        }
        return p
    }

    class AddAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PrivateAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(IdRes.user_home_private_album_item_image)
        val videoIcon: ImageView = itemView.findViewById(IdRes.user_home_private_album_item_video_icon)
        val fireIcon: ImageView = itemView.findViewById(IdRes.user_home_private_album_item_fire_icon)
    }

    companion object {
        /**
         * onCreateViewHolder compares against this add type and treats every other view type as an
         * album item.
         */
        private val ADD_PRIVATE_ALBUM_ITEM_TYPE = 744
        private val ITEM_TYPE = ADD_PRIVATE_ALBUM_ITEM_TYPE + 1
    }
}
