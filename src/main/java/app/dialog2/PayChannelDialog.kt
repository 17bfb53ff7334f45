package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StyleRes
import com.galnovo.main.bean.PayItem
import com.galnovo.main.bean.Rule
import image.ImageLoader
import java.util.Locale

/**
 * Lets the buyer pick how to pay for one coin or VIP offer: one row per pay channel of the
 * "rule_bean" argument (the offer), showing the channel and the price in it. A pick goes to the
 * listener and closes the sheet.
 */
class PayChannelDialog : DialogFragment() {

    /** Told which channel (with its price) the buyer picked. */
    interface PayItemListener {
        fun onPayItemSelected(payItem: PayItem)
    }

    private var listener: PayItemListener? = null

    fun setListener(listener: PayItemListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val dialog = Dialog(activity, StyleRes.dialog)
        val root = LayoutInflater.from(activity).inflate(LayoutRes.dialog_pay_channel, null)
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.let { window ->
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            window.attributes = params
        }
        val rule: Rule? = arguments?.getParcelable("rule_bean")
        val list = root.findViewById<LinearLayout>(IdRes.pay_channel_list)
        for (item in rule?.items ?: emptyList<PayItem>()) {
            val row = LayoutInflater.from(activity).inflate(LayoutRes.item_pay_channel, list, false)
            row.findViewById<TextView>(IdRes.pay_channel_name).text = item.payment?.name ?: ""
            row.findViewById<TextView>(IdRes.pay_channel_price).text =
                (item.pay_prefix ?: "") + String.format(Locale.US, "%.2f", item.money)
            val icon = item.payment?.icon
            if (!icon.isNullOrEmpty()) {
                ImageLoader.display(activity, icon, row.findViewById<ImageView>(IdRes.pay_channel_icon))
            }
            row.setOnClickListener {
                listener?.onPayItemSelected(item)
                dismissAllowingStateLoss()
            }
            list.addView(row)
        }
        root.findViewById<TextView>(IdRes.pay_channel_close).setOnClickListener { dismissAllowingStateLoss() }
        return dialog
    }
}
