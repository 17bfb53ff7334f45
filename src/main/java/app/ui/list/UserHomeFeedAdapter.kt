/*
 * Extends MyFeedsAdapter for a user's home feed by adding one footer row after the feeds and
 * hiding the per-feed delete and review views. The footer has view type -1 and its own holder.
 * When the footer is attached and noMoreData is false, it shows a spinner and calls
 * loadMoreListener.onLoadMore; setNoMoreData switches it to an end-of-list tip. Feed rows show a
 * more button only when the user was not authenticated at construction, and its click goes to a
 * listener that setListener limits to UserHomeFeedItemActionListener.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.NoDoubleClickListener
import app.config.CommonAppConfig
import listener.LoadMoreListener
import com.galnovo.main.adapter.MyFeedsAdapter
import com.galnovo.main.bean.FeedInfo
import resources.R

/**
 * 个人主页动态数据适配器
 */
class UserHomeFeedAdapter(context: Context, private val loadMoreListener: LoadMoreListener) : MyFeedsAdapter(context) {
    /**
     * Read once from CommonAppConfig in init. Later config changes are not seen unless this field
     * is reassigned.
     */
    var userAuthenticated: Boolean = false
    /**
     * Only setNoMoreData changes this, and it always refreshes the footer at the same time.
     */
    var noMoreData = false
        private set

    private var itemActionListener: MyFeedsAdapter.FeedActionListener? = null

    private val context: Context=context
    init {
        userAuthenticated = CommonAppConfig.getInstance().userBean.isAlAuth

    }
    /**
     * The more-button click captures position at bind time and reads feeds[position] when tapped.
     * The cast holds because setListener accepts nothing else, and a null listener makes the click
     * do nothing.
     */
    override fun bindCommonViews(holder: FeedViewHolder, position: Int) {
        super.bindCommonViews(holder, position)
        holder.deleteButton.visibility =View.GONE
        holder.reviewStatus.visibility =View.GONE
        if (userAuthenticated) {
            holder.moreButton.visibility = View.GONE
        }else{

            holder.moreButton.visibility = View.VISIBLE
            holder.moreButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    (itemActionListener as UserHomeFeedItemActionListener?)?.onFeedAction(feeds[position], position)
                }
            })
        }

    }

    /**
     * The footer sits at index feeds.size, so with 5 feeds the item at 5 is redrawn to show either
     * the tip or the spinner.
     */
    fun setNoMoreData(isNoMoreData: Boolean) {
        noMoreData = isNoMoreData
        notifyItemChanged(feeds.size)
    }

    /**
     * When feeds is empty, every position maps to the footer type. Otherwise only position
     * feeds.size does, for example position 3 with 3 feeds.
     */
    override fun getItemViewType(position: Int): Int {
        return if (feeds.isEmpty() || position == feeds.size) {
            -1
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadMoreViewHolder) {
            if (noMoreData) {
                holder.tipsView.visibility = View.VISIBLE
                holder.loadingBar.visibility = View.GONE
                // An itemCount of 1 means the footer is the only row, so the no_dynamic2 text is
                // shown. When feeds are present, the refresh_footer_nothing text is used instead.
                holder.tipsView.setText(if (itemCount == 1) R.string.no_dynamic2 else R.string.refresh_footer_nothing)
            } else {
                holder.tipsView.visibility = View.GONE
                holder.loadingBar.visibility = View.VISIBLE
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Each time the footer is attached while more data may remain, the next page is requested, so
     * scrolling to the end drives paging.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is LoadMoreViewHolder) {
            if (!noMoreData) {
                holder.tipsView.visibility = View.GONE
                holder.loadingBar.visibility = View.VISIBLE
                loadMoreListener.onLoadMore()
            }
        }
    }

    override fun getListener(): MyFeedsAdapter.FeedActionListener? {
        return itemActionListener
    }

    override fun setListener(listener: MyFeedsAdapter.FeedActionListener?) {
        if (listener == null || listener is UserHomeFeedItemActionListener) {
            itemActionListener = listener
        } else {
            throw IllegalStateException(
                    "itemActionListener must be a UserHomeFeedItemActionListener instance in UserHomeFeedAdapter")
        }
    }

    /**
     * The parent's count plus one row for the footer, so a parent count of 3 returns 4.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * Type -1 from getItemViewType builds the footer, and every other type goes to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == -1) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_load_more, parent, false)
            LoadMoreViewHolder(view)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tipsView: TextView = itemView.findViewById(R.id.item_dynamic_load_more_tips)
        val loadingBar: ProgressBar = itemView.findViewById(R.id.item_dynamic_load_more_loading)

    }


    /**
     * setListener rejects any listener that does not implement this interface, so the more-button
     * click can always cast to it.
     */
    interface UserHomeFeedItemActionListener : MyFeedsAdapter.FeedActionListener {
        fun onFeedAction(feed: FeedInfo, position: Int)
    }


}
