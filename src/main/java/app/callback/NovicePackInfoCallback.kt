/*
 * Fills the novice pack dialog from the server's coin SKU reply. It parses the reply into the
 * activity's coinSku, syncs the coin balance into preferences with a change event, and then picks
 * the first rule flagged new. It renders that rule's title, VIP and coin extras, coin count,
 * prices and discount. Unless the dialog came from a special offer, it then restarts the countdown
 * with the server's remaining seconds. The rule and coinSku fields are written to the activity
 * before the views read them back, so the order of steps matters.
 */
package app.callback

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.AppPreferences
import app.PriceFormatter
import app.ToastUtil
import app.WordUtil
import app.res2.IdRes
import app.res2.StringRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.event.CoinChangeEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.NovicePackDialogActivity
import com.galnovo.main.bean.CoinSkuBean
import org.greenrobot.eventbus.EventBus

class NovicePackInfoCallback(val activity: NovicePackDialogActivity) : NoArrayDataHttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: String?) {
        // A reply that arrives after the activity has started finishing is dropped before any
        // field or view is touched.
        if (activity.isFinishing) {
            return
        }
        if (code == 0 && !TextUtils.isEmpty(info)) {
            if (activity.isFinishing) {
                return
            }
            activity.coinSku = JSON.parseObject(info, CoinSkuBean::class.java)
            // If coinSku or its coin is null, this gives the string "null", which still goes
            // through the comparison below.
            val coins = activity.coinSku?.coin.toString()
            // fromSource holds the last known coin string. Preferences are written and
            // CoinChangeEvent is posted only when the balance differs, so an unchanged balance
            // causes no broadcast.
            if (coins != activity.fromSource) {
                activity.fromSource = coins
                val preferences = AppPreferences.getInstance()
                val editor = preferences.sharedPreferences.edit()
                editor.putString("coins", coins)
                editor.apply()
                EventBus.getDefault().post(CoinChangeEvent(activity.fromSource, true))
            }
            val rules = activity.coinSku?.rules
            // A reply without rules shows a toast and stops before any rule or view is set up.
            if (rules == null || rules.isEmpty()) {
                ToastUtil.showRes(StringRes.auth_tip_48)
                return
            }
            activity.rules = rules
            // Takes the first rule whose is_new is 1. If none matches, activity.rule keeps its
            // previous value, and if that value is null, all rendering is skipped.
            for (rule in activity.rules) {
                if (rule.is_new == 1) {
                    activity.rule = rule
                    break
                }
            }
            if (activity.rule != null) {
                // selectedItem starts as the chosen rule's current option, which is the option
                // every text below is read from.
                activity.selectedItem = activity.rule?.current
                var tv: TextView = activity.findViewById(IdRes.tvTitle)
                tv.text = activity.rule?.current?.text_1
                // Each optional text (text_4 for VIP info, text_3 for extra coins, text_2 for the
                // discount) switches its block between VISIBLE and INVISIBLE. INVISIBLE blocks
                // keep their layout space.
                if (!TextUtils.isEmpty(activity.rule?.current?.text_4)) {
                    tv = activity.findViewById(IdRes.tvVipInfo)
                    tv.text = activity.rule?.current?.text_4
                    val clVip = activity.findViewById<ConstraintLayout>(IdRes.cl_vip)
                    clVip.visibility = View.VISIBLE
                } else {
                    val clVip = activity.findViewById<ConstraintLayout>(IdRes.cl_vip)
                    clVip.visibility = View.INVISIBLE
                }
                if (!TextUtils.isEmpty(activity.rule?.current?.text_3)) {
                    tv = activity.findViewById(IdRes.tv_coin_info)
                    tv.text = activity.rule?.current?.text_3
                    val clAddCoin = activity.findViewById<ConstraintLayout>(IdRes.cl_add_coin)
                    clAddCoin.visibility = View.VISIBLE
                } else {
                    val clAddCoin = activity.findViewById<ConstraintLayout>(IdRes.cl_add_coin)
                    clAddCoin.visibility = View.INVISIBLE
                }
                tv = activity.findViewById(IdRes.tvCoinNum)
                tv.text = activity.rule?.coin.toString()
                var tvNowPrice: TextView
                var priceStr: String
                // USD amounts are shown as received, while other prefixes go through
                // PriceFormatter.formatPrice. For example, a USD rule with original_money 9.99 and
                // money 4.99 shows "(<origin price label> USD 9.99)" and "USD 4.99".
                if (activity.rule?.current?.pay_prefix == "USD") {
                    val tvOldPrice: TextView = activity.findViewById(IdRes.tvOldPrice)
                    val oldPrice = String.format("(" + WordUtil.getString(StringRes.origin_price) + ' ' + activity.rule?.current?.pay_prefix + ' ' + activity.rule?.current?.original_money + ')')
                    tvOldPrice.text = oldPrice
                    tvNowPrice = activity.findViewById(IdRes.tvNowPrice)
                    priceStr = String.format("${activity.rule?.current?.pay_prefix} ${activity.rule?.current?.money}")
                } else {
                    val tvOldPrice: TextView = activity.findViewById(IdRes.tvOldPrice)
                    val oldPrice = String.format("(" + WordUtil.getString(StringRes.origin_price) + ' ' + activity.rule?.current?.pay_prefix + ' ' + PriceFormatter.formatPrice(activity.rule?.current?.original_money.toString()) + ')')
                    tvOldPrice.text = oldPrice
                    tvNowPrice = activity.findViewById(IdRes.tvNowPrice)
                    priceStr = String.format("${activity.rule?.current?.pay_prefix} ${PriceFormatter.formatPrice(activity.rule?.current?.money.toString())}")
                }
                tvNowPrice.text = priceStr
                if (!TextUtils.isEmpty(activity.rule?.current?.text_2)) {
                    val tvDiscounts: TextView = activity.findViewById(IdRes.tvDiscounts)
                    tvDiscounts.text = activity.rule?.current?.text_2
                    tvDiscounts.visibility = View.VISIBLE
                } else {
                    val tvDiscounts: TextView = activity.findViewById(IdRes.tvDiscounts)
                    tvDiscounts.visibility = View.INVISIBLE
                }
                // A special offer hides the whole group and starts no timer.
                if (activity.fromSpecialOffer) {
                    val group: Group = activity.findViewById(IdRes.group)
                    group.visibility = View.INVISIBLE
                } else {
                    if (activity.coinSku != null) {
                        // timer_left_seconds is converted to an Int through its string form and
                        // scaled to milliseconds, so 90 becomes 90000. A value that is not an
                        // integer throws, and the Int product overflows for very large values.
                        val duration = (activity.coinSku!!.timer_left_seconds.toString().toInt() * 1000)
                        // A zero or negative remainder leaves any earlier timer untouched.
                        if (duration > 0) {
                            // The running timer is cancelled before it is replaced, so repeated
                            // replies never leave two countdowns writing to tvTime.
                            activity.countDownTimer?.cancel()
                            activity.countDownTimer = NovicePackCountDownTimer(activity, duration, duration.toLong(), 1000)
                            activity.countDownTimer?.start()
                        }
                    }
                }
            }
        }
    }
}
