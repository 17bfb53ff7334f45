/*
 * Forwards a click to the owning FollowListAdapter's listener with the view, position and bean,
 * and ignores the click when bean is null.
 */
package app.ui.list

import android.view.View
import com.galnovo.main.bean.LikesMeInfoBean

class LikesMeClickListener2(
    val owner: FollowListAdapter,
    val bean: LikesMeInfoBean?,
    val position: Int
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (bean != null) {
            owner.listener.onItemClick(view, position, bean)
        }
    }

}
