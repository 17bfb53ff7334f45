/*
 * Handles a tap on a locked photo, and a burned photo ignores the tap. A photo with a price such
 * as "10" that is not yet purchased is bought directly. A price that is null, empty or "0", or a
 * photo already purchased, first goes through the VIP check in PhotoVipCheckCallback.
 */
package app.welsario

import android.text.TextUtils
import android.view.View
import com.galnovo.common.welsario.WelsaRioPhotoActivity
import com.galnovo.common.http.CommonHttpUtil
import app.NoDoubleClickListener

/**
 * 查看 VIP 点击事件。
 */
class ViewVipClickListener(
    private val activity: WelsaRioPhotoActivity
) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        if (activity.burned) return
        if (!TextUtils.isEmpty(activity.contentPrice) &&
            "0" != activity.contentPrice &&
            !activity.purchased
        ) {
            WelsaRioPhotoActivity.buyPhoto(activity)
            return
        }

        CommonHttpUtil.getMyVip(PhotoVipCheckCallback(activity))
    }
}
