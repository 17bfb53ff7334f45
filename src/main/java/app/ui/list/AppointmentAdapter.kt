/*
 * Binds a list of SubcribeAncBean entries into rows of a vlayout DelegateAdapter section laid out
 * by a LinearLayoutHelper. The caller assigns subscribers, and getItemCount reads its size.
 * onCreateViewHolder inflates one row layout. onBindViewHolder fills an AppointmentHolder from the
 * bean at that position and installs a SubscribeAncClickListener that carries the adapter, the
 * bean and the position.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import app.config.CommonAppConfig
import image.ImageLoader
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import listener.ItemClickListener
import app.res2.IdRes
import app.res2.LayoutRes
import com.alibaba.android.vlayout.LayoutHelper
import com.galnovo.main.bean.SubcribeAncBean

class AppointmentAdapter(
    var context: Context, var itemListener: ItemClickListener<in SubcribeAncBean>
) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means no rows; assigning a new list does not notify the adapter on its own, so a
     * refresh has to be triggered separately.
     */
    var subscribers: ArrayList<SubcribeAncBean>? = null

    @Suppress("DEPRECATION") override fun onCreateLayoutHelper(): LayoutHelper? {
        return LinearLayoutHelper()
    }

    @Suppress("DEPRECATION") override fun onCreateViewHolder(parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val views = LayoutInflater.from(context).inflate(LayoutRes.item_appointment, parent, false)
        return AppointmentHolder(views)
    }

    @Suppress("DEPRECATION") override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder,
                                                    position: Int) {
        @Suppress("CAST_NEVER_SUCCEEDS") viewHolder as AppointmentHolder
        // getItemCount is 0 when subscribers is null, so the null bean only covers that case, and
        // each field below falls back to empty text or a hidden icon.
        val bean = if (subscribers != null) subscribers!![position] else null
        ImageLoader.load(context, bean?.avatar, viewHolder.avatar)
        viewHolder.nickName.text = bean?.userNiceName ?: ""
        // The online icon shows only when onlineStatus equals 3; a null bean hides it.
        viewHolder.onlineIcon.visibility =
            if (bean != null && bean.onlineStatus == 3) View.VISIBLE else View.GONE
        viewHolder.time.text = bean?.datetime ?: ""
        // The age view is selected only when sex equals 2.
        viewHolder.userAge.isSelected = if (bean != null) bean.sex == 2 else false
        // A missing birthday is passed as an empty string to CommonAppConfig.getAge, and the
        // result is shown as text.
        val age = CommonAppConfig.getAge(bean?.birthday ?: "")
        viewHolder.userAge.text = age.toString()
        viewHolder.coinNumber.text = if (bean != null) bean.coin else null
        // A new listener is set on every bind and replaces the one left from the row's previous
        // position.
        viewHolder.itemView.setOnClickListener(SubscribeAncClickListener(this, bean, position))

    }

    @Suppress("DEPRECATION") override fun getItemCount(): Int {
        return subscribers?.size ?: 0
    }

    /**
     * Looks up the row's views once at creation, so binding does not search the view hierarchy
     * again.
     */
    class AppointmentHolder(itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView =
            itemView.findViewById(IdRes.appointment_item_avatar)
        var nickName: TextView = itemView.findViewById(IdRes.appointment_item_nickName)
        var onlineIcon: ImageView = itemView.findViewById(IdRes.appointment_item_online_state_icon)
        var time: TextView = itemView.findViewById(IdRes.appointment_item_time)
        var userAge: TextView = itemView.findViewById(IdRes.appointment_item_user_age)
        var coinNumber: TextView = itemView.findViewById(IdRes.appointment_item_user_coin_number)

        init {
            val videoButton: ImageView = itemView.findViewById(IdRes.appointment_item_video_button)
        }
    }

}
