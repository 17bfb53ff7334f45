/*
 * Shows one pager page per entry in privileges, filling each inflated page with that entry's icon,
 * title and description. The list is read on every call, so its size and order decide the page
 * count and which entry each position shows. Each page view is returned as its own key and is
 * removed from the container when the pager destroys it.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.main.bean.VipPrivilegeBean

class VipPrivilegePagerAdapter(
    val privileges: List<VipPrivilegeBean>
) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // here.
        val itemView = LayoutInflater.from(container.context)
            .inflate(LayoutRes.vip_dialog_privilege_item, container, false) as ConstraintLayout
        
        val privilege = privileges[position]
        itemView.findViewById<ImageView>(IdRes.imageView).setImageResource(privilege.iconResId)
        itemView.findViewById<TextView>(IdRes.tvTitle).text = privilege.itemTitle
        itemView.findViewById<TextView>(IdRes.tvContent).text = privilege.itemDesc
        
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = privileges.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
