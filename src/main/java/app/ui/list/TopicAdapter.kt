/*
 * Shows topic labels from the nullable topics list and counts zero rows when it is null. Each row
 * displays the topic's trans text. Each row's click handler is the top-level TopicClickListener
 * class, built from this adapter and the position, not the nested interface of the same name.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.main.bean.TopicBean

class TopicAdapter(val context: Context, var topics: List<TopicBean>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: TopicClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(LayoutRes.item_rv_choice_topic, parent, false)
        return TopicViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return topics?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as TopicViewHolder
        // The !! holds in practice because getItemCount returns zero for a null list, so no row is
        // bound then.
        holder.topicText.text = topics!![position].trans
        // The fully qualified name picks the top-level app.ui.list.TopicClickListener class, since
        // the nested interface cannot be constructed.
        holder.itemView.setOnClickListener(app.ui.list.TopicClickListener(this, position))
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var topicText: TextView = itemView.findViewById(IdRes.tv_topic)
    }

    interface TopicClickListener {
        fun onItemClick(position: Int, topic: TopicBean)
    }
}
