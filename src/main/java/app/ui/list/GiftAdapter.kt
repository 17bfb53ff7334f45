/*
 * Shows a list of gift records, each with the sender's avatar and nickname, the gift thumbnail and
 * its count, followed by one status row that reuses CommentAdapter's footer holder and layout. The
 * caller fills gifts, sets loadState and notifies; positions below gifts.size bind a
 * GiftViewHolder and the last position binds the footer. Attaching the footer while loadState is 1
 * calls loadMoreListener.onLoadMore, so the next page is requested when the footer scrolls into
 * view. It is a plain RecyclerView adapter, not a vlayout section.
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
import com.galnovo.main.bean.FeedGiftInfo
import image.ImageLoader
import listener.LoadMoreListener

class GiftAdapter(
    val context: Context,
    val loadMoreListener: LoadMoreListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField val gifts = ArrayList<FeedGiftInfo>()
    /**
     * Same codes as CommentAdapter's footer: 1 spinner, 2 tips, anything else hides both; set it
     * and notify to redraw the footer.
     */
    @JvmField var loadState = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GiftViewHolder) {
            ImageLoader.loadAvatar(
                context,
                gifts[position].user.avatar,
                holder.avatar
            )
            holder.nickname.text = gifts[position].user.nickname
            ImageLoader.loadImage(
                context, gifts[position].gift.thumb,
                holder.giftIcon
            )
            // The count label is the string form of num, built through StringBuilder.
            holder.giftNumber.text = StringBuilder().append(gifts[position].num).toString()
        } else if (holder is CommentAdapter.FooterViewHolder) {
            when (loadState) {
                1 -> {
                    holder.tipsText.visibility = View.GONE
                    holder.loadingProgress.visibility = View.VISIBLE
                }
                2 -> {
                    holder.tipsText.visibility = View.VISIBLE
                    // The tips text is set here, replacing whatever the shared footer layout
                    // holds, so the gift list shows its own message.
                    holder.tipsText.text = context.getString(StringRes.feed_send_gift_tips)
                    holder.loadingProgress.visibility = View.GONE
                }
                else -> {
                    holder.tipsText.visibility = View.GONE
                    holder.loadingProgress.visibility = View.GONE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the footer: 5 gifts give 6 items, with the footer at position 5.
        return gifts.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= gifts.size) {
            VIEW_TYPE_FOOTER
        } else VIEW_TYPE_COMMENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_COMMENT -> {
                val view =
                    LayoutInflater.from(context).inflate(LayoutRes.item_feed_detail_gift, parent, false)
                GiftViewHolder(view)
            }
            VIEW_TYPE_FOOTER -> {
                val view =
                    LayoutInflater.from(context).inflate(LayoutRes.item_feed_detail_bottom, parent, false)
                CommentAdapter.FooterViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(context).inflate(LayoutRes.item_feed_detail_gift, parent, false)
                GiftViewHolder(view)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is CommentAdapter.FooterViewHolder) {
            // Only state 1 starts a load; in other states attaching the footer does nothing more.
            when (loadState) {
                1 -> {
                    loadMoreListener.onLoadMore()
                }
            }
        }
    }

    class GiftViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<ImageView>(IdRes.avatar)
        val nickname = itemView.findViewById<TextView>(IdRes.nickname)
        val giftIcon = itemView.findViewById<ImageView>(IdRes.gift_icon)
        val giftNumber = itemView.findViewById<TextView>(IdRes.gift_number)
    }

    companion object {
        /**
         * VIEW_TYPE_COMMENT marks gift rows here; 22 and 23 are separate from CommentAdapter's 11
         * and 12.
         */
        private const val VIEW_TYPE_COMMENT = 22
        private const val VIEW_TYPE_FOOTER = 23
    }
}
