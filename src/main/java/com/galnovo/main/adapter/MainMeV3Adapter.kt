/*
 * Shows a profile-style list whose position 0 is a single header view and whose later positions
 * show the entries of items, with item index equal to position minus one. getItemCount stays 0
 * until userInfo is set, and getItemViewType turns each position into a header, normal or album
 * row that onCreateViewHolder then inflates. Binding dispatches on the holder class and reads
 * userInfo for each row's extras: coin count, VIP state, tweet count and album pictures. Row
 * clicks go to listener, which is also handed to each nested album adapter. userInfo and items are
 * plain properties, so changes show only after the caller notifies the adapter.
 */
package com.galnovo.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.common.bean.UserBean
import com.galnovo.common.bean.UserItemBean
import com.galnovo.main.bean.MainMeCommonDisplayInfoBean
import com.galnovo.main.bean.MainMeUserBean
import image.ImageLoader

class MainMeV3Adapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Inflated once in init and wrapped by every header holder; onBindViewHolder never touches it,
     * so whatever fills it works on this same view.
     */
    val headerView: View

    /**
     * Null hides the whole list through getItemCount; otherwise it supplies coin, isVip, tweet_num
     * and private_info to the rows.
     */
    var userInfo: MainMeUserBean? = null
    /**
     * Rows after the header: items[i] shows at position i + 1.
     */
    var items: ArrayList<UserItemBean>? = null
    var listener: AdapterListener? = null

    private val inflater = LayoutInflater.from(context)

    init {
        // Inflated without a parent, so no layout params come from the layout; -1 and -2 are
        // MATCH_PARENT width and WRAP_CONTENT height.
        headerView = inflater.inflate(LayoutRes.item_main_me_v3_top_avatar, null)
        headerView.layoutParams = ViewGroup.LayoutParams(-1, -2)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopAvatarHolder) {
            return
        }

        if (holder is NormalItemViewHolder) {
            // Skips the header slot, for example position 3 reads items[2]; if items is null the
            // title is blank and clicks do nothing.
            val item = items?.get(position - 1)

            ImageLoader.loadImage(
                context,
                item?.thumb,
                holder.icon,
                ColorRes.color_999999,
                ColorRes.color_999999
            )
            holder.title.text = item?.name ?: ""
            // Id 1 shows the coin pair with userInfo.coin, falling back to "0" when userInfo or
            // coin is null.
            if (item != null && 1 == item.id) {
                holder.coinIcon.visibility = View.VISIBLE
                holder.coinNumber.visibility = View.VISIBLE
                holder.vipStatusIcon.visibility = View.GONE
                holder.coinNumber.text = userInfo?.coin ?: "0"
            } else if (item != null && 2 == item.id) {
                holder.coinIcon.visibility = View.GONE
                holder.coinNumber.visibility = View.GONE
                holder.vipStatusIcon.visibility = View.VISIBLE
                holder.vipStatusIcon.isSelected = userInfo?.isVip ?: false
            } else if(item != null && 11 == item.id) {
                // For item id 11, the number shows only when tweet_num is above zero. When
                // tweet_num is null, the number stays hidden.
                holder.coinIcon.visibility = View.GONE
                holder.vipStatusIcon.visibility = View.GONE
                holder.coinNumber.visibility = View.GONE
                // All three extras were hidden just above, so a recycled holder from an id 1 row
                // does not keep its coin number.
                val count = userInfo?.tweet_num
                if (count != null) {
                    if(count > 0) {
                        holder.coinNumber.visibility = View.VISIBLE
                        holder.coinNumber.text = count.toString()
                    } else {
                        holder.coinNumber.visibility = View.GONE
                    }
                }
            } else {
                // Every other id hides all extras so a recycled holder drops any visibility set
                // for ids 1, 2 or 11.
                holder.coinIcon.visibility = View.GONE
                holder.coinNumber.visibility = View.GONE
                holder.vipStatusIcon.visibility = View.GONE
            }

            // Replaces the holder's previous click handler; listener is read at click time, so a
            // listener set after binding still receives the click.
            holder.itemView.setOnClickListener {
                if (item != null) {
                    listener?.onItemClick(item)
                }
            }

            return
        }

        if (holder is AlbumItemViewHolder) {
            // Album holders are only created for items with id 4, per getItemViewType.
            val item = items?.get(position - 1)

            ImageLoader.loadImage(
                context,
                item?.thumb,
                holder.icon,
                ColorRes.color_999999,
                ColorRes.color_999999
            )
            holder.title.text = item?.name ?: ""


            // Each bind builds a fresh layout manager and nested adapter, and the pictures come
            // from userInfo.private_info rather than from the item.
            holder.albumRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val adapter = MainMeV2AlbumAdapter(context)
            holder.albumRecyclerView.adapter = adapter
            adapter.albums = userInfo?.private_info
            adapter.notifyDataSetChanged()
            adapter.clickListener = listener

            holder.itemView.setOnClickListener {
                if (item != null) {
                    listener?.onItemClick(item)
                }
            }

            return
        }
    }

    override fun getItemCount(): Int {
        // For example userInfo set and 5 items gives 6, userInfo set with items null gives 1
        // (header only), and userInfo null gives 0 whatever items holds.
        return if (null == userInfo) 0 else (items?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (0 == position) {
            return 0
        }

        // Position 0 returned above, so the index here is never negative; an item with id 4 maps
        // to the album type 2.
        val item = items?.get(position - 1)

        if (item != null && 4 ==item.id) {
            return 2
        }

        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // The header view is reused, so detach it from any previous parent first
                (headerView.parent as ViewGroup?)?.removeView(headerView)
                // Keeps the recycler from pooling this holder, since only one header view exists.
                TopAvatarHolder(headerView).apply {
                    setIsRecyclable(false)
                }
            }
            1 -> {
                // item_main_me_v3_normal
                val view = inflater.inflate(LayoutRes.item_main_me_v3_normal, parent, false)
                return NormalItemViewHolder(view)
            }
            2 -> {
                // item_main_me_v3_album
                val view = inflater.inflate(LayoutRes.item_main_me_v3_album, parent, false)
                return AlbumItemViewHolder(view)
            }
            else -> {
                // item_main_me_v3_normal
                val view = inflater.inflate(LayoutRes.item_main_me_v3_normal, parent, false)
                return NormalItemViewHolder(view)
            }
        }
    }

    class TopAvatarHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class NormalItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(IdRes.main_me_v3_normal_item_icon)
        val title: TextView = itemView.findViewById(IdRes.main_me_v3_normal_item_title)
        val coinIcon: ImageView = itemView.findViewById(IdRes.main_me_v3_normal_item_coin_icon)
        val coinNumber: TextView = itemView.findViewById(IdRes.main_me_v3_normal_item_coin_number)
        val vipStatusIcon: ImageView = itemView.findViewById(IdRes.main_me_v3_normal_item_vip_status_icon)
    }

    class AlbumItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(IdRes.main_me_v3_album_item_icon)
        val title: TextView = itemView.findViewById(IdRes.main_me_v3_album_item_title)
        val albumRecyclerView: RecyclerView = itemView.findViewById(IdRes.main_me_v3_album_item_album_recyclerView)
    }

    /**
     * This adapter calls only onItemClick itself; the same object also becomes the album adapter's
     * clickListener.
     */
    interface AdapterListener {
        fun onItemClick(item: UserItemBean)
        fun onTopAvatarClick()
        fun onCommonItemClick(info: MainMeCommonDisplayInfoBean)
    }
}
