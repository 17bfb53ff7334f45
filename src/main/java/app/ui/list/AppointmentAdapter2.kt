/*
 * Binds a nullable list of appointment records to rows of a vlayout DelegateAdapter that stacks
 * them in one linear column. onCreateViewHolder inflates the row and AppointmentHolder looks its
 * views up once. onBindViewHolder then fills avatar, name, online icon, time and age, hides the
 * coin and video views, and attaches a click handler built from the adapter, the item and its
 * position. items is shared state read by getItemCount on every layout pass, so assign it before
 * the list is shown and notify the adapter after replacing it.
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
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.galnovo.main.bean.SubcribeAudBean
import app.config.CommonAppConfig
import image.ImageLoader
import listener.ItemClickListener

class AppointmentAdapter2(var context: Context, var listener: ItemClickListener<in SubcribeAudBean>) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list counts as zero rows, so no bind happens until a list is assigned.
     */
    var items: ArrayList<SubcribeAudBean>? = null

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AppointmentHolder.
        val holder = (viewHolder as AppointmentHolder)
        val item = items?.get(position)

        ImageLoader.loadAvatar(context, item?.avatar, holder.avatar)
        holder.nickName.text = item?.userNiceName ?: ""
        // Only status 3 shows the icon; any other value or a null item hides it, and both cases
        // are set so a recycled row never keeps an old state.
        holder.onlineIcon.visibility = if (item?.onlineStatus == 3) View.VISIBLE else View.GONE
        holder.time.text = item?.datetime ?: ""
        // Selected only when sex equals 2; a null item or any other value leaves it unselected.
        holder.age.isSelected = item != null && 2 == item.sex
        // A missing birthday is passed to getAge as an empty string, and the result is shown
        // through toString.
        holder.age.text = CommonAppConfig.getAge(item?.birthday ?: "").toString()
        // These three views are hidden on every bind, so no row in this list shows them.
        holder.coinIcon.visibility = View.GONE
        holder.coinNumber.visibility = View.GONE
        holder.videoButton.visibility = View.GONE
        // A new listener per bind captures the position at bind time; a row moved without
        // rebinding keeps its old position.
        holder.itemView.setOnClickListener(SubscribeAudClickListener(this, item, position))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppointmentHolder(LayoutInflater.from(context).inflate(R.layout.item_appointment, viewGroup, false))
    }

    override fun getItemCount(): Int {
        // The return inside the inline apply block exits getItemCount directly, giving 0 for null
        // and the size otherwise.
        items.apply {
            return if (this == null) 0 else this.size
        }
    }


    /**
     * Each !! makes a layout lacking one of these ids fail when the holder is created, not later
     * during bind.
     */
    class AppointmentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<ImageView>(R.id.appointment_item_avatar)!!
        val nickName = itemView.findViewById<TextView>(R.id.appointment_item_nickName)!!
        val onlineIcon = itemView.findViewById<ImageView>(R.id.appointment_item_online_state_icon)!!
        val time = itemView.findViewById<TextView>(R.id.appointment_item_time)!!
        val age = itemView.findViewById<TextView>(R.id.appointment_item_user_age)!!
        val coinIcon = itemView.findViewById<ImageView>(R.id.appointment_item_coin_icon)!!
        val coinNumber = itemView.findViewById<TextView>(R.id.appointment_item_user_coin_number)!!
        val videoButton = itemView.findViewById<ImageView>(R.id.appointment_item_video_button)!!
    }

}
