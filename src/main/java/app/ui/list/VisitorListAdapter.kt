/*
 * Shows visitor records as rows in one vlayout DelegateAdapter section with a linear layout. Each
 * row is inflated from item_visitor, and its views are looked up once in VisitorViewHolder.
 * onBindViewHolder then fills them from the record at that position and attaches click listener
 * objects built from this adapter, the record and the position. The mutable visitors list is the
 * state shared by getItemCount and binding.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.R
import image.ImageLoader
import app.config.CommonAppConfig
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.galnovo.main.bean.VisitorInfoBean

class VisitorListAdapter(var context: Context, var listener: VisitorItemListener) :
    DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null counts as an empty list, so getItemCount returns 0 and no rows are bound.
     */
    var visitors: ArrayList<VisitorInfoBean>? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return com.alibaba.android.vlayout.layout.LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_visitor, parent, false)
        return VisitorViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as VisitorViewHolder
        // The bean can be null only while visitors is null. Each field below then falls back to an
        // empty string or a default state.
        val bean = visitors?.get(position)
        ImageLoader.display(context, bean?.userinfo?.avatar, h.avatar)
        h.avatar.setOnClickListener(VisitorItemClickListener(this, bean, position))
        h.nickname.text = bean?.userinfo?.userNiceName ?: ""
        // Shown only when onLineStatus is exactly 3. Any other value, or missing userinfo, uses
        // GONE so the icon takes no space.
        h.onlineIcon.visibility = if (bean?.userinfo?.onLineStatus == 3) View.VISIBLE else View.GONE
        // Set on every bind, to true only for sex 2, so a recycled row never keeps an earlier
        // selected state.
        h.age.isSelected = bean?.userinfo?.sex == 2
        h.age.text = CommonAppConfig.getAge(bean?.userinfo?.birthday ?: "").toString()
        h.time.text = bean?.datetime ?: ""
        // With hasLike true the row gets icon_dynamic_hied and is disabled. A null bean also gets
        // icon_dynamic_hied but stays enabled.
        h.sayHiButton.setImageResource(if (bean != null && !bean.hasLike) R.drawable.icon_dynamic_hi else R.drawable.icon_dynamic_hied)
        h.sayHiButton.isEnabled = !(bean?.hasLike ?: false)
        h.sayHiButton.setOnClickListener(VisitorSayHiClickListener(this, bean, position))
    }

    override fun getItemCount(): Int {
        return visitors?.size ?: 0
    }

    class VisitorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView
        val nickname: TextView
        val onlineIcon: ImageView
        val age: TextView
        val time: TextView
        val sayHiButton: ImageView

        init {
            avatar = itemView.findViewById(R.id.visitor_item_avatar)
            val newVisitorTips: TextView = itemView.findViewById(R.id.visitor_item_new_visitor_tips)
            nickname = itemView.findViewById(R.id.visitor_item_nickName)
            onlineIcon = itemView.findViewById(R.id.visitor_item_online_state_icon)
            age = itemView.findViewById(R.id.visitor_item_user_age)
            time = itemView.findViewById(R.id.visitor_item_time)
            val wantsToChatTips: TextView = itemView.findViewById(R.id.visitor_item_user_wants_to_chat_tips)
            sayHiButton = itemView.findViewById(R.id.visitor_item_say_hi_button)
        }
    }

    /**
     * Both callbacks get the nullable bean and the position captured when the row was bound.
     */
    interface VisitorItemListener {
        fun onItemClick(bean: VisitorInfoBean?, position: Int)
        fun onSayHiClick(bean: VisitorInfoBean?, position: Int)
    }
}
