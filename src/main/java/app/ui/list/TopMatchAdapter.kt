/*
 * Renders at most one summary row in a vlayout section, showing either match info or an empty
 * state. hasHeader decides whether the row exists, while likesCount, newFansCount and items decide
 * what it shows. Each bind creates a new InfoAdapter for the nested horizontal RecyclerView, wires
 * it to this adapter's listener through TopMatchListenerBridge, and copies items and likesCount
 * into it. Clicks on the likes number and on the empty row go to ActionClickListener and
 * EmptyCheckClickListener, both of which receive this adapter.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.SingleLayoutHelper as SingleLayoutHelper2
import app.res2.IdRes
import app.res2.LayoutRes
import com.alibaba.android.vlayout.LayoutHelper
import com.galnovo.main.bean.MessageLikeInfoBeanV2

class TopMatchAdapter(
    val context: Context, @JvmField val listener: TopMatchListener
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The section has one row when true and none when false.
     */
    var hasHeader = false
    var likesCount = 0
    var newFansCount = 0

    /**
     * Passed by reference to the inner InfoAdapter on each bind, so later changes to this list are
     * visible there after its next refresh.
     */
    @JvmField var items: MutableList<MessageLikeInfoBeanV2>? = null

    /**
     * A SingleLayoutHelper matches the single row this section can hold.
     */
    @Suppress("DEPRECATION") override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = SingleLayoutHelper2()
        return helper
    }

    @Suppress("DEPRECATION") override fun onCreateViewHolder(parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val views =
            LayoutInflater.from(context).inflate(LayoutRes.item_main_message_v2_top_match, parent,
                    false)
        return TopMatchHolder(views)
    }

    @Suppress("DEPRECATION") override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder,
                                                    position: Int) {
        @Suppress("CAST_NEVER_SUCCEEDS") viewHolder as TopMatchHolder
        // The match section shows when there are items or at least one like; otherwise only the
        // empty group shows and the whole row takes the click.
        if (!items.isNullOrEmpty() || likesCount > 0) {
            viewHolder.emptyGroup.visibility = View.GONE
            viewHolder.matchInfoGroup.visibility = View.VISIBLE
            // The likes text and its click listener are set only when likesCount is positive.
            if (likesCount > 0) {
                viewHolder.likesNumber.text = if (likesCount > 99) "99+" else likesCount.toString()
                viewHolder.likesNumber.setOnClickListener(ActionClickListener(this))
                // New fans show as +N up to 99 and as 99+ above that; for example, 5 gives +5 and
                // 120 gives 99+.
                if (newFansCount > 0) {
                    viewHolder.newFansCount.visibility = View.VISIBLE
                    viewHolder.newFansCount.text =
                        if (newFansCount > 99) "99+" else "+$newFansCount"
                } else {
                    viewHolder.newFansCount.visibility = View.GONE
                }
            }
            if (items != null && items!!.isEmpty()) {
                items = mutableListOf()
            }
            // A new layout manager and InfoAdapter are built on every bind, so the nested list
            // starts from fresh state each time.
            viewHolder.matchInfoRecycler.layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false)
            val adapter = InfoAdapter(context, TopMatchListenerBridge(this))
            viewHolder.matchInfoRecycler.adapter = adapter
            adapter.items = this.items
            adapter.likesCount = this.likesCount
            adapter.notifyDataSetChanged()
        } else {
            viewHolder.newFansCount.visibility = View.GONE
            viewHolder.emptyGroup.visibility = View.VISIBLE
            viewHolder.matchInfoGroup.visibility = View.GONE
            viewHolder.itemView.setOnClickListener(EmptyCheckClickListener(this))
        }
    }

    @Suppress("DEPRECATION") override fun getItemCount(): Int {
        return if (hasHeader) 1 else 0
    }

    /**
     * All rows share one fixed view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 1188
    }

    interface TopMatchListener {

        fun onLikesClick()

        fun onMatchItemClick(bean: MessageLikeInfoBeanV2)

        fun onMoreClick()


    }

    /**
     * Looks up the row's groups, counters and nested RecyclerView once for each inflated view.
     */
    class TopMatchHolder(itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        var emptyGroup: Group = itemView.findViewById(IdRes.main_message_v2_top_match_item_empty_group)
        var matchInfoGroup: Group = itemView.findViewById(IdRes.main_message_v2_top_match_item_match_info_group)
        var likesNumber: TextView = itemView.findViewById(IdRes.main_message_v2_top_match_item_likes_me_view_number)
        var newFansCount: TextView = itemView.findViewById(IdRes.main_message_v2_top_match__new_fans_count)
        var matchInfoRecycler: RecyclerView = itemView.findViewById(IdRes.main_message_v2_top_match_item_match_info_recyclerView)

        init {
            val topMatchItemViewAvatar: ImageView = itemView.findViewById(IdRes.main_message_v2_top_match_item_likes_me_view_avatar)
        }
    }

}
