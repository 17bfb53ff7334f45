/*
 * On a thumbnail tap, it moves the adapter's selection to the tapped position, refreshes the old
 * and new items, and scrolls the top ViewPager to the same page.
 */
package app.callback

import androidx.viewpager.widget.ViewPager
import listener.ItemClickListener
import app.res.R
import com.galnovo.main.activity.UserHomeActivityV3
import com.galnovo.main.adapter.UserHomeTopPhotoPreviewAdapter
import com.galnovo.main.bean.WallBean

class UserHomeTopPhotoPageListener<T>(private val a: UserHomeActivityV3, private val adapter: UserHomeTopPhotoPreviewAdapter) : ItemClickListener<WallBean> {
    override fun onItemClick(bean: WallBean?, position: Int) {
        // The old index is refreshed before it is overwritten, so its highlight clears.
        adapter.notifyItemChanged(adapter.selectedIndex)
        adapter.selectedIndex = position
        adapter.notifyItemChanged(position)
        a.findViewById<ViewPager>(R.id.user_home_v3_top_layout_viewPager).currentItem = position
    }
}
