/*
 * Extends CommentAdapter so that an empty comment list shows one full-page loading row with a
 * reload option instead of the plain footer. getItemViewType reports VIEW_TYPE_LOADING whenever
 * data is empty, onCreateViewHolder inflates that row, and onBindViewHolder and
 * onViewAttachedToWindow handle it before delegating to the parent. Once data has items, the
 * parent's comment rows and footer take over unchanged. In state 4 the row's reload button
 * forwards to onReloadClick.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.res2.IdRes
import app.res2.LayoutRes
import listener.LoadMoreListener

/**
 * Takes a FullPageCommentClickListener so onReloadClick is reachable through the parent's
 * commentClickListener field.
 */
class FullPageCommentAdapter(
    context: Context, showMoreButton: Boolean,
    commentClickListener: FullPageCommentClickListener,
    loadMoreListener: LoadMoreListener
) : CommentAdapter(
    context,
    showMoreButton,
    commentClickListener,
    loadMoreListener
) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unlike the footer, this row has a third state, 4, which shows the reload group instead
        // of the tips or spinner.
        if (holder is LoadingViewHolder) {
            when (loadState) {
                1 -> {
                    holder.tipsText.visibility = View.GONE
                    holder.loadingProgress.visibility = View.VISIBLE
                    holder.reloadGroup.visibility = View.GONE
                }
                2 -> {
                    holder.tipsText.visibility = View.VISIBLE
                    holder.loadingProgress.visibility = View.GONE
                    holder.reloadGroup.visibility = View.GONE
                }
                4 -> {
                    holder.tipsText.visibility = View.GONE
                    holder.loadingProgress.visibility = View.GONE
                    holder.reloadGroup.visibility = View.VISIBLE
                    // The reload listener is attached only when binding in state 4.
                    holder.reloadButton.setOnClickListener(object : app.NoDoubleClickListener() {
                        public override fun onNoDoubleClick(v: View?) {
                            // commentClickListener is declared as the base interface, so this
                            // is-check is what lets onReloadClick be called.
                            if (commentClickListener is FullPageCommentClickListener) {
                                commentClickListener.onReloadClick()
                            }
                        }
                    })
                }
                else -> {
                    holder.tipsText.visibility = View.GONE
                    holder.loadingProgress.visibility = View.GONE
                    holder.reloadGroup.visibility = View.GONE
                }
            }
        }
        // The parent only acts on CommentViewHolder and FooterViewHolder, so calling it after
        // handling LoadingViewHolder leaves this row untouched.
        super.onBindViewHolder(holder, position)
    }

    public override fun getItemViewType(position: Int): Int {
        // With an empty list getItemCount is 1, so position 0 becomes this row; with items, the
        // parent's comment and footer split applies.
        if (data.isEmpty()) return VIEW_TYPE_LOADING
        return super.getItemViewType(position)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (VIEW_TYPE_LOADING == viewType) {
            val view = LayoutInflater.from(context)
                .inflate(LayoutRes.item_feed_full_page_comment_loading_state, parent, false)
            return LoadingViewHolder(view)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is LoadingViewHolder) {
            // Same trigger as the parent's footer: the first page is requested when this row
            // appears while loadState is 1.
            if (1 == loadState) {
                loadMoreListener.onLoadMore()
            }
        }
    }

    class LoadingViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val tipsText = view.findViewById<TextView>(IdRes.comment_tips)
        val loadingProgress = view.findViewById<ProgressBar>(IdRes.loading)
        val reloadGroup = view.findViewById<Group>(IdRes.reload_group)
        val reloadButton = view.findViewById<TextView>(IdRes.reload_button)
    }

    /**
     * Adds a reload callback for the failed-load row to the base comment callbacks.
     */
    interface FullPageCommentClickListener : CommentAdapter.CommentClickListener {
        fun onReloadClick()
    }

    companion object {
        /**
         * Distinct from the parent's 11 and 12 so onCreateViewHolder can tell this row apart.
         */
        private const val VIEW_TYPE_LOADING = 13
    }
}
