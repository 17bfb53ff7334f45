/*
 * Feeds a vlayout DelegateAdapter section with a list of feed comments followed by one trailing
 * status row. The caller fills data, sets loadState, then notifies the adapter. getItemViewType
 * splits positions into comment rows and the footer, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills a comment or shows the footer's spinner or tips according to
 * loadState. When the footer is attached to the window while loadState is 1,
 * loadMoreListener.onLoadMore is called, so paging is driven by the footer scrolling into view.
 * Taps on a comment row are forwarded to commentClickListener with the item and its position.
 */
package app.ui.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.IdRes
import app.res2.LayoutRes
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.galnovo.main.bean.FeedCommentInfo
import image.ImageLoader
import listener.LoadMoreListener

/**
 * Open so FullPageCommentAdapter can add a separate row for the empty list while reusing the
 * comment and footer handling here.
 */
open class CommentAdapter(
    val context: Context,
    val showMoreButton: Boolean,
    val commentClickListener: CommentClickListener,
    val loadMoreListener: LoadMoreListener
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Comments in display order, so index i is adapter position i; callers change this list
     * directly and must notify the adapter afterwards.
     */
    @JvmField val data = ArrayList<FeedCommentInfo>()
    /**
     * Read at bind time and when the footer is attached; setting it does not redraw the footer by
     * itself, so callers notify after changing it.
     */
    @JvmField var loadState = 1 //加载状态：1 加载中，2 显示提示，4 加载失败

    /**
     * Receivers of row taps; each call gets the tapped FeedCommentInfo and the position the row
     * had when it was bound.
     */
    interface CommentClickListener {
        fun onCommentClick(comment: FeedCommentInfo, position: Int)
        fun onMoreClick(comment: FeedCommentInfo, position: Int)
        fun onAvatarClick(comment: FeedCommentInfo, position: Int)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentViewHolder) {
            ImageLoader.loadAvatar(
                context,
                data[position].user.avatar,
                holder.avatar
            )
            val reply = data[position].reply_user
            holder.nickname.text = data[position].user.nickname
            // A reply target counts only when reply_user is present and has a non-empty id;
            // otherwise both reply views are hidden so a recycled row does not keep an earlier
            // reply nickname.
            if (reply != null && !TextUtils.isEmpty(reply.id)) {
                holder.replyLabel.visibility = View.VISIBLE
                holder.replyNickname.visibility = View.VISIBLE
                holder.replyNickname.text = reply.nickname
            } else {
                holder.replyLabel.visibility = View.GONE
                holder.replyNickname.visibility = View.GONE
            }
            holder.content.text = data[position].content
            // Listeners are reattached on every bind and capture this bind's position; each
            // handler reads data at that index when tapped.
            holder.itemView.setOnClickListener(object : app.NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    commentClickListener.onCommentClick(data[position], position)
                }
            })
            holder.avatar.setOnClickListener(object : app.NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    commentClickListener.onAvatarClick(data[position], position)
                }
            })
            holder.moreButton.setOnClickListener(object : app.NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    commentClickListener.onMoreClick(data[position], position)
                }
            })
        } else if (holder is FooterViewHolder) {
            // State 1 shows only the spinner, 2 only the tips text, and any other value, such as
            // 4, hides both.
            when (loadState) {
                1 -> {
                    holder.tipsText.visibility = View.GONE
                    holder.loadingProgress.visibility = View.VISIBLE
                }
                2 -> {
                    holder.tipsText.visibility = View.VISIBLE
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
        // With 3 comments the count is 4: positions 0 to 2 are comments and 3 is the footer; an
        // empty list still yields one footer row.
        return data.size + 1 //多出来的一行显示Tips
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past data.size is the footer, which given getItemCount is only the
        // last position.
        return if (position >= data.size) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_COMMENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_COMMENT -> {
                val view =
                    LayoutInflater.from(context).inflate(LayoutRes.item_feed_detail_comment, parent, false)
                CommentViewHolder(view, showMoreButton)
            }
            VIEW_TYPE_FOOTER -> {
                val view =
                    LayoutInflater.from(context).inflate(LayoutRes.item_feed_detail_bottom, parent, false)
                FooterViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(context).inflate(LayoutRes.item_feed_detail_bottom, parent, false)
                FooterViewHolder(view)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is FooterViewHolder) {
            // Only the loading state requests more, so once the caller sets 2 or 4 later attaches
            // of the footer start no load; while it stays 1, each reattach calls onLoadMore again.
            if (1 == loadState) {
                loadMoreListener.onLoadMore()
            }
        }
    }

    /**
     * Footer row views, also reused by GiftAdapter for its own status row.
     */
    class FooterViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val tipsText: TextView

        val loadingProgress: ProgressBar

        init {
            tipsText = view.findViewById(IdRes.comment_tips)
            loadingProgress = view.findViewById(IdRes.loading)
        }
    }

    class CommentViewHolder(
        itemView: View,
        showMoreButton: Boolean
    ) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView
        val nickname: TextView
        val replyLabel: TextView
        val replyNickname: TextView
        val moreButton: ImageView
        val content: TextView

        init {
            avatar = itemView.findViewById(IdRes.commenter_avatar)
            nickname = itemView.findViewById(IdRes.commenter_nickname)
            replyLabel = itemView.findViewById(IdRes.reply)
            replyNickname = itemView.findViewById(IdRes.original_commenter_nickname)
            moreButton = itemView.findViewById(IdRes.more_button)
            content = itemView.findViewById(IdRes.comment_content)
            // The more button is hidden once at creation; showMoreButton is fixed per adapter, so
            // recycled holders need no reset.
            if (!showMoreButton) {
                moreButton.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Comment and footer type ids; FullPageCommentAdapter adds 13 for its own row, so the
         * values must stay distinct.
         */
        private const val VIEW_TYPE_COMMENT = 11
        private const val VIEW_TYPE_FOOTER = 12
    }
}
