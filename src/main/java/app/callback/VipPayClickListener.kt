/*
 * Starts a VIP subscription purchase for VipDialogActivityV2's hot product. It shows progress,
 * records purchase and page events, and requests a Google Play order whose result goes to
 * VipOrderCallback2. Without a product, it only shows a toast.
 */
package app.callback

import android.view.View
import app.AppUtil
import app.NoDoubleClickListener
import app.ToastUtil
import analytics.Analytics
import app.config.CommonAppConfig
import report.EventReporter
import stats.PageStatEvent
import app.res2.StringRes
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.main.activity.VipDialogActivityV2

internal class VipPayClickListener(val activity: VipDialogActivityV2) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        if (activity.hotProduct == null) {
            ToastUtil.showRes(StringRes.auth_tip_49)
        } else {
            activity.showProgressDialog()
            val bean = activity.hotProduct
            AppUtil.sendVipPurchaseEvent(bean!!.coinMoney, bean.id, bean.payPrefix, activity.payWay?.name)
            EventReporter.report(PageStatEvent("01010140101", "", "", 25))
            // The order request carries the uid and token from app config, plus the product's id
            // and price. is_subscription is fixed at 1.
            val map: HashMap<String, String> = HashMap(5)
            map["uid"] = CommonAppConfig.getInstance().getUid()
            map["token"] = CommonAppConfig.getInstance().getToken()
            map["vipid"] = bean.id
            map["money"] = bean.coinMoney
            map["is_subscription"] = "1"
            CommonHttpUtil.getGooglePlayVipOrder(map, VipOrderCallback2(activity))
        }
        // Tracked on every click, whether or not a product exists, unlike the report inside the
        // else branch.
        Analytics.track("01010140101", 19);
    }
}
