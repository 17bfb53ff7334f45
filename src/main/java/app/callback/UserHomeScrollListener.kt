/*
 * Sets the alpha of the user home top bar from the oldl and oldt scroll arguments; the
 * state-change callback does nothing.
 */
package app.callback

import androidx.constraintlayout.widget.ConstraintLayout
import app.AppRouter
import app.res2.R
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedScrollLayout
import com.galnovo.main.activity.UserHomeActivityV3

class UserHomeScrollListener(private val activity: UserHomeActivityV3) : OhContinuousNestedScrollLayout.OnScrollListener {

    override fun onScroll(
        l: Int,
        t: Int,
        oldl: Int,
        oldt: Int,
        translateY: Int,
        maxTranslateY: Int
    ) {
        if (oldl < oldt) {
            // 顶栏在最后四分之一的范围内渐显
            val centerSize = (oldl - oldt * 0.75).coerceAtLeast(0.0)
            val alpha = AppRouter.divideDecimal(centerSize, oldt * 0.25, 2)
            activity.findViewById<ConstraintLayout>(R.id.user_home_v3_activity_top_bar).alpha = alpha.toFloat()
        } else {
            activity.findViewById<ConstraintLayout>(R.id.user_home_v3_activity_top_bar).alpha = 1.0f
        }
    }

    override fun onScrollStateChange(state: Int, canScroll: Boolean) {

    }
}
