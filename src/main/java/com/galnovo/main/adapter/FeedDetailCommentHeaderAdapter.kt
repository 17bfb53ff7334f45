/*
 * A vlayout sub-adapter for a comment-count header in a feed detail list, laid out with the
 * default layout helper. getItemCount returns 0, so the delegate adapter creates and binds no
 * header row. If a row were bound, it would show the total-comment string.
 */
package com.galnovo.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper as NoneLayoutHelper
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import com.alibaba.android.vlayout.DelegateAdapter

/**
 * 动态详情评论头部
 * */
class FeedDetailCommentHeaderAdapter(private val mContext: Context):DelegateAdapter.Adapter<RecyclerView.ViewHolder>(){
    override fun onCreateLayoutHelper(): LayoutHelper {
        return NoneLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val titleViewHolder = holder as TitleViewHolder
        // The count placeholder is always filled with the literal "0".
        titleViewHolder.title.text = mContext.getString(StringRes.feed_commentary_total_number, 0.toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TitleViewHolder(LayoutInflater.from(mContext).inflate(LayoutRes.item_feed_detail_comment_header, parent, false))
    }

    override fun getItemCount(): Int {
        return 0
    }


    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The title view is looked up once per holder.
         */
        val title: TextView = itemView.findViewById(IdRes.title)
    }
}
