/*
 * Supplies the pages of a ViewPager that shows one or two informational pages. Each page is an
 * inflated layout with an icon and a caption. The page count depends on the current user's sex
 * field. Each page's view is itself the key object: instantiateItem returns it, and
 * isViewFromObject and destroyItem match against it.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.call.UserHelper
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.common.bean.UserBean

class AlbumAddPagerAdapter : PagerAdapter() {

    /**
     * Returns 1 when no current user is found or when sex is anything but 2, and returns 2 only
     * when sex equals 2, so the second page exists only in that case.
     */
    override fun getCount(): Int {
        val bean: UserBean? = UserHelper.getCurrentUser("CommonAppConfig.getInstance()")
        if (bean == null) {
            return 1
        }
        return if (bean.sex == 2) 2 else 1
    }

    override 
    fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override 
    fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View =
            LayoutInflater.from(container.getContext()).inflate(LayoutRes.item_main_me_v2_album_add_pager, container, false)
        val logoIcon: ImageView = view.findViewById<ImageView>(IdRes.main_me_v2_album_add_pager_item_logo)
        val descView: TextView = view.findViewById<TextView>(IdRes.main_me_v2_album_add_pager_item_desc)
        // Position 0 always gets the fire icon and the burn-after-reading caption. Position 1,
        // reached only when getCount returns 2, gets the coin icon.
        when (position) {
            0 -> {
                logoIcon.setImageResource(DrawableIds.main_me_v2_album_add_fire_logo_black)
                descView.setText("Burn after reading")
            }

            1 -> {
                logoIcon.setImageResource(DrawableIds.main_me_v2_album_add_coin_logo_black)
                descView.setText("Get coins")
            }
        }
        // The page must be attached to the container here, and destroyItem later removes this same
        // object.
        container.addView(view)
        return view
    }

    override 
    fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }
}
