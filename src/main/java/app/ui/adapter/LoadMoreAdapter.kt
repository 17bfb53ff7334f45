/*
 * A vlayout delegate adapter that shows a single load-more footer row while hasMore is true. It
 * calls the listener each time that row is attached to the window, so scrolling the footer into
 * view triggers the next page load.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutRes
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.alibaba.android.vlayout.DelegateAdapter

class LoadMoreAdapter(
    private val context: Context,
    private val listener: OnLoadMoreListener
) : DelegateAdapter.Adapter<LoadMoreAdapter.LoadMoreViewHolder>() {

    private var hasMore = false

    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LoadMoreViewHolder {
        return LoadMoreViewHolder(
            LayoutInflater.from(context).inflate(
                LayoutRes.item_common_load_more,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: LoadMoreViewHolder,
        position: Int
    ) {
    }

    /**
     * This fires on every attach, so the listener can be called again when the footer scrolls away
     * and back; it must tolerate repeated calls.
     */
    override fun onViewAttachedToWindow(holder: LoadMoreViewHolder) {
        super.onViewAttachedToWindow(holder)
        listener.onLoadMore()
    }

    override fun getItemCount(): Int {
        // Zero items hides the footer entirely, so no attach and no load-more call happen once
        // hasMore is false.
        return if (hasMore) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return 1188
    }

    /**
     * This only stores the flag; the caller must notify the adapter for the footer to appear or
     * disappear.
     */
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun interface OnLoadMoreListener {

        fun onLoadMore()

    }

}
