/*
 * Parses a coin/SKU response into the recharge dialog activity's coinSku. It then refreshes the
 * balance and picks a default rule to show. A changed balance is shown, saved to preferences under
 * "coins" and posted as a CoinChangeEvent for other screens. Rule choice walks activity.rules in
 * order and stops at the first match. The chosen rule, its current item, its coin count and its
 * price text go into the activity.
 */
package app.callback

import android.text.TextUtils
import android.widget.TextView
import app.AppPreferences
import app.ToastUtil
import app.res2.IdRes
import app.res2.StringRes
import org.greenrobot.eventbus.EventBus
import com.alibaba.fastjson.JSON
import com.galnovo.common.event.CoinChangeEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.MatchDownTimeRechargeDialogActivity
import com.galnovo.main.bean.CoinSkuBean

class CoinSkuCallback2(
    val activity: MatchDownTimeRechargeDialogActivity
) : NoArrayDataHttpCallback() {

    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (activity.isFinishing) return
        // A non-zero code or empty data ends here with no toast; only a missing or empty rules
        // list shows the auth_tip_48 toast.
        if (code != 0 || TextUtils.isEmpty(data)) return
        if (activity.isFinishing) return

        activity.coinSku = JSON.parseObject(data, CoinSkuBean::class.java)

        // toString on the nullable chain means a null coinSku or coin becomes the text "null"
        // rather than throwing.
        val newCoin = activity.coinSku?.coin.toString()
        // Only a balance text different from myCoin triggers the view update, preference write and
        // event, so a repeat of the same balance does none of them.
        if (newCoin != activity.myCoin) {
            activity.myCoin = newCoin
            (activity.findCachedViewById(IdRes.tv_coin) as TextView).text = activity.myCoin

            val sp = AppPreferences.getInstance().preferences
            sp.edit().run {
                putString("coins", newCoin)
                apply()
            }

            EventBus.getDefault().post(
                CoinChangeEvent(activity.myCoin, true)
            )
        }

        val rules = activity.coinSku?.rules
        if (rules != null && rules.isNotEmpty()) {
            activity.rules = activity.coinSku?.rules!!
            if (activity.rules.isNotEmpty()) {
                // Select the first rule that is not a new-user offer and gives at least 500 coins
                for ((index, rule) in activity.rules.withIndex()) {
                    if (rule.is_new == 1) continue
                    // For example, with coins 100, 600 (is_new 1), 800 and 1000, index 1 is
                    // skipped as new-user and 800 at index 2 is chosen; if none match, the
                    // previous rule and selectedItem stay.
                    if (rule.coin >= 500) {
                        activity.rule = rule
                        activity.selectedItem = rule.current

                        val coinSku = activity.rules[index].coin
                        (activity.findCachedViewById(IdRes.tv_sku_coin) as TextView).text =
                            coinSku.toString()

                        val prefix = activity.rules[index].current?.pay_prefix
                        val money = activity.rules[index].current?.money
                        (activity.findCachedViewById(IdRes.tv_money) as TextView).text =
                            "$prefix$money"
                        break
                    }
                }
            }
        } else {
            ToastUtil.showRes(StringRes.auth_tip_48)
        }
    }
}
