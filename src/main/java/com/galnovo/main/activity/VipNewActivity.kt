package com.galnovo.main.activity

import android.view.View
import android.widget.TextView
import app.AppRouter
import app.DensityUtils
import app.WordUtil
import app.callback.VipPageTransformer2
import app.callback.VipPrivilegeBannerAdapter
import app.callback.VipPrivilegeBannerAdapter2
import app.callback.VipTitlePageListener
import app.config.CommonAppConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.custom.edithviewpager.EdithViewPager
import com.galnovo.main.R
import com.galnovo.main.bean.VipPrivilegeBean

/**
 * The VIP page (AppRouter.openVip, route /main/VipActivity): the VIP privileges as a banner of
 * icons with their titles in step beneath, the user's VIP state, and "Become VIP", which opens the
 * VIP purchase dialog.
 */
@Route(path = "/main/VipActivity")
class VipNewActivity : AbsActivity() {

    override fun getLayoutId(): Int = R.layout.activity_vip_new

    override fun main() {
        val prePageType = intent.getStringExtra("prePageType")
        val privileges = ArrayList<VipPrivilegeBean>()
        val titles = intArrayOf(R.string.vip_item_0_1, R.string.vip_item_1_1, R.string.vip_item_2_1, R.string.vip_item_3_1,
            R.string.vip_item_4_1, R.string.vip_item_5_1, R.string.vip_item_6_1, R.string.vip_item_7_1,
            R.string.vip_item_8_1, R.string.vip_item_9_1)
        val descs = intArrayOf(R.string.vip_item_0_2, R.string.vip_item_1_2, R.string.vip_item_2_2, R.string.vip_item_3_2,
            R.string.vip_item_4_2, R.string.vip_item_5_2, R.string.vip_item_6_2, R.string.vip_item_7_2,
            R.string.vip_item_8_2, R.string.vip_item_9_2)
        val icons = intArrayOf(R.drawable.icon_vip_item0, R.drawable.icon_vip_item1, R.drawable.icon_vip_item2,
            R.drawable.icon_vip_item3, R.drawable.icon_vip_item4, R.drawable.icon_vip_item5, R.drawable.icon_vip_item6,
            R.drawable.icon_vip_item7, R.drawable.icon_vip_item8, R.drawable.icon_vip_item9)
        for (i in titles.indices) {
            privileges.add(VipPrivilegeBean().setItemTitle(WordUtil.getString(titles[i]))
                .setItemDesc(WordUtil.getString(descs[i])).setIconResId(icons[i]))
        }

        findViewById<EdithViewPager>(R.id.vip_viewPager).apply {
            setPageTransformer(VipPageTransformer2(this@VipNewActivity))
            // The centre icon is 76 dp wide; the neighbours show beside it.
            val margin = (resources.displayMetrics.widthPixels - DensityUtils.dpToPx(this@VipNewActivity, 76)) / 2
            setClipChildrenMargins(margin, margin)
            setData(R.layout.item_vip_dialog_banner_v2, privileges, null, 0)
            loadImage(VipPrivilegeBannerAdapter(privileges))
            viewPager.offscreenPageLimit = 10
            // The titles follow the icons as they are swiped.
            viewPager.addOnPageChangeListener(VipTitlePageListener(this@VipNewActivity))
        }
        findViewById<EdithViewPager>(R.id.vip_title_viewPager).apply {
            setData(R.layout.item_vip_dialog_banner_title_v2, privileges, null, 0)
            loadImage(VipPrivilegeBannerAdapter2(privileges))
            viewPager.offscreenPageLimit = 10
        }

        val user = CommonAppConfig.getInstance().userBean
        findViewById<TextView>(R.id.vip_new_state).setText(
            if (user != null && user.isVip()) R.string.vip_new_state_vip else R.string.vip_new_state_not_vip)
        findViewById<View>(R.id.vip_new_back).setOnClickListener { finish() }
        findViewById<View>(R.id.vip_new_buy).setOnClickListener {
            AppRouter.openVipDialog(this, 0, "vip_page", prePageType)
        }
    }
}
