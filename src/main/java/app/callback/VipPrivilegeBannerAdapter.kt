/*
 * Fills each banner page's first child ImageView with the icon of the privilege at the same
 * position in privilegeList.
 */
package app.callback

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galnovo.common.custom.edithviewpager.EdithViewPager
import com.galnovo.main.bean.VipPrivilegeBean

/**
 * VIP特权Banner适配器
 */
class VipPrivilegeBannerAdapter(val privilegeList: ArrayList<VipPrivilegeBean>) : EdithViewPager.EdithBannerAdapter {
    /**
     * position indexes privilegeList directly, so the pager must not ask for more pages than the
     * list holds; data is not used.
     */
    override fun loadBanner(pager: EdithViewPager, data: Any?, view: View?, position: Int) {
        if (view is ViewGroup) {
            val childView = view.getChildAt(0)
            // Pages whose first child is not an ImageView are left unchanged.
            if (childView is ImageView) {
                val item = privilegeList[position]
                childView.setImageResource(item.iconResId)
            }
        }
    }
}
