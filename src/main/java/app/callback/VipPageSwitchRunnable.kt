/*
 * Task that moves the VIP dialog's ultraViewPager to the index fixed at construction. The view is
 * looked up only when the task runs.
 */
package app.callback

import com.galnovo.common.custom.ultraviewpager.UltraViewPager
import com.galnovo.main.R
import com.galnovo.main.activity.VipDialogActivity

class VipPageSwitchRunnable(
    val activity: VipDialogActivity,
    val index: Int
) : Runnable {

    override fun run() {
        val ultraViewPager = activity.findViewById<UltraViewPager>(R.id.ultraViewPager)
        ultraViewPager.setCurrentItem(index)
    }
}
