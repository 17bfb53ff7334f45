package app.topup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.res2.StringRes

/**
 * The top-up sheet in a call: tells the user their coins are running out and offers the quick
 * top-up card (onRechargeClick); closing it in any way reports onClose.
 */
class TopUpDialog : DialogFragment() {
    interface Listener {
        fun onClose()
        fun onRechargeClick()
    }

    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val pad = (resources.displayMetrics.density * 20).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(pad, pad, pad, pad)
        }
        root.addView(TextView(context).apply {
            setText(StringRes.top_up_title)
            textSize = 17f
        })
        root.addView(TextView(context).apply {
            setText(StringRes.top_up_content)
            textSize = 14f
        })
        root.addView(Button(context).apply {
            setText(StringRes.charge)
            setOnClickListener {
                listener?.onRechargeClick()
                dismissAllowingStateLoss()
            }
        })
        return Dialog(context).apply { setContentView(root) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onClose()
    }
}
