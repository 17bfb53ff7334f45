/*
 * This fills each banner page of an EdithViewPager with the title and description of the
 * VipPrivilegeBean at the same index in privilegeList. The data argument is ignored.
 */
package app.callback

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.res2.IdRes
import com.galnovo.common.custom.edithviewpager.EdithViewPager
import com.galnovo.main.bean.VipPrivilegeBean

class VipPrivilegeBannerAdapter2(private val privilegeList: ArrayList<*>) : EdithViewPager.EdithBannerAdapter {
    override fun loadBanner(viewPager: EdithViewPager?, data: Any?, bannerView: View?, position: Int) {
        // Banner views that are not ViewGroups are left untouched.
        if (bannerView is ViewGroup) {
            val vipPrivilegeItemTitle = bannerView.findViewById<TextView>(IdRes.vip_dialog_banner_title_v2_item_title)
            val vipPrivilegeItemDesc = bannerView.findViewById<TextView>(IdRes.vip_dialog_banner_title_v2_item_desc)
            // Each element must be a VipPrivilegeBean and position must be in range; otherwise the
            // cast or the index access throws.
            vipPrivilegeItemTitle.text = (privilegeList[position] as VipPrivilegeBean).itemTitle
            vipPrivilegeItemDesc.text = (privilegeList[position] as VipPrivilegeBean).itemDesc
        }
    }
}
