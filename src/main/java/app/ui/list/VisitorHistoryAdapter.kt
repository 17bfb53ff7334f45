/*
 * Shows a linear vlayout section of visitor-history rows taken from items. Each row shows the
 * avatar, nickname, online indicator, age, time, flag and country, and call result. Avatar taps
 * and video-icon taps go to the listener with the bean and position captured at bind time. Callers
 * replace items and rebind to refresh the list.
 */
package app.ui.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import image.ImageLoader
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.config.CommonAppConfig
import com.alibaba.android.vlayout.LayoutHelper
import com.galnovo.main.bean.VisitorHistoryInfoBean

class VisitorHistoryAdapter(var context: Context, var listener: VisitorHistoryListener) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This list may be null and may contain null entries. A null list gives zero rows, and a null
     * entry falls back to empty or default values in every field.
     */
    var items: ArrayList<VisitorHistoryInfoBean?>? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutRes.item_visitor_history, parent, false)
        return VisitorHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VisitorHistoryViewHolder
        // getItemCount returns 0 when items is null, so the bound position indexes an existing
        // list. The bean itself can still be null.
        val bean = items?.get(position)
        ImageLoader.loadAvatar(context, bean?.userinfo?.avatar, vh.avatar)
        vh.avatar.setOnClickListener { listener.onItemClick(bean, position) }
        vh.nickName.text = bean?.userinfo?.userNiceName ?: ""
        // Only status value 3 shows the indicator. Any other value, or a missing user, hides it.
        vh.onlineState.visibility = if (bean?.userinfo?.onLineStatus == 3) View.VISIBLE else View.GONE
        // The selected state is true only when sex equals 2, so any state-dependent styling on the
        // age view follows this value.
        vh.age.isSelected = bean?.userinfo?.sex == 2
        // When the birthday is missing, getAge receives an empty string instead of null.
        vh.age.text = CommonAppConfig.getAge(bean?.userinfo?.birthday ?: "").toString()
        vh.time.text = bean?.datetime
        //国旗
        val flag: String? = bean?.country_icon
        // The flag image and the country label are shown or hidden together. The condition is
        // false for both a null and an empty icon value.
        if (flag != null && !TextUtils.isEmpty(flag)) {
            vh.nationalFlag.visibility = View.VISIBLE
            vh.country.visibility = View.VISIBLE
            ImageLoader.loadFlag(context, flag, vh.nationalFlag)
            vh.country.setText(flag)
        } else {
            vh.nationalFlag.visibility = View.GONE
            vh.country.visibility = View.GONE
        }
        //电话
        val length: String? = bean?.length
        // A non-empty length is added after the call-length label. A null or empty length shows
        // the not-connected text instead.
        if (length != null && !TextUtils.isEmpty(length)) {
            vh.callState.text = context.getString(StringRes.visitor_history_call_length) + length
        } else {
            vh.callState.text = context.getString(StringRes.visitor_history_no_connected)
        }
        vh.videoIcon.setOnClickListener {
            listener.onVideoClick(bean, position)
        }
    }

    override fun getItemCount(): Int {
        // With a null list this returns 0 rows. Otherwise it returns the list size, counting null
        // entries.
        return if (items == null) 0 else items!!.size
    }

    class VisitorHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView
        var nickName: TextView
        var onlineState: ImageView
        var age: TextView
        var time: TextView
        var nationalFlag: ImageView
        var country:TextView
        var callState: TextView
        var videoIcon: ImageView

        init {
            avatar = itemView.findViewById(IdRes.visitor_history_item_avatar)
            nickName = itemView.findViewById(IdRes.visitor_history_item_nickName)
            onlineState = itemView.findViewById(IdRes.visitor_history_item_onLine_state)
            age = itemView.findViewById(IdRes.visitor_history_item_user_age)
            time = itemView.findViewById(IdRes.visitor_history_item_time)
            nationalFlag = itemView.findViewById(IdRes.visitor_history_item_national_flag)
            country = itemView.findViewById(IdRes.visitor_history_item_country)
            callState = itemView.findViewById(IdRes.visitor_history_item_call_state)
            videoIcon = itemView.findViewById(IdRes.visitor_history_item_video_icon)
        }
    }

    interface VisitorHistoryListener {
        fun onItemClick(bean: VisitorHistoryInfoBean?, position: Int)
        fun onVideoClick(bean: VisitorHistoryInfoBean?, position: Int)
    }

}
