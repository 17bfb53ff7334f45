/*
 * Supplies a one-row vlayout section for a custom-service entry. The row shows an unread badge and
 * forwards clicks to the listener. The badge follows unreadCount only when the row is bound again,
 * so callers must set the count before the row is redrawn.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.SingleLayoutHelper as SingleLayoutHelper2
import app.res2.IdRes
import app.res2.LayoutRes
import com.alibaba.android.vlayout.LayoutHelper

class CustomServiceAdapter(var context: Context, var listener: CustomServiceListener) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The badge number. Zero or a negative value hides the badge the next time the row is bound.
     */
    var unreadCount = 0

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper2()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.item_main_message_v2_custom_service, parent, false)
        return CustomServiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as CustomServiceViewHolder
        // For example, a count of 5 shows "5". A count of 0 sets the badge to GONE, so it takes up
        // no layout space.
        if (unreadCount > 0) {
            vh.unreadCountView.text = "" + unreadCount
            vh.unreadCountView.visibility = View.VISIBLE
        } else {
            vh.unreadCountView.visibility = View.GONE
        }
        // The click handler is set on every bind and replaces the handler left on a recycled view.
        vh.itemView.setOnClickListener {
            listener.onClick()
        }
    }

    override fun getItemCount(): Int {
        // There is always exactly one row, whatever the unread count is.
        return 1
    }

    class CustomServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var unreadCountView: TextView

        init {
            unreadCountView = itemView.findViewById(IdRes.main_message_v2_cs_unread_message_number)
        }
    }

    interface CustomServiceListener {
        fun onClick()
    }

}
