/*
 * Builds a plain styled dialog around the ban layout and keeps it open on outside touches. Its OK
 * button hands this fragment to CloseDialogClickListener.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import app.DensityUtils
import app.ScreenDimenUtil
import dialog.CommonDialogFragment
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StyleRes

class PBanDialog : CommonDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        val contentView = inflater.inflate(LayoutRes.dialog_p_ban, null)

        val okBtn = contentView.findViewById<TextView>(IdRes.match_v3_pban_dialog_ok)
        okBtn.setOnClickListener(CloseDialogClickListener(this))

        return Dialog(activity!!, StyleRes.dialog).apply {
            setContentView(contentView)
            window?.attributes?.apply {
                // The window width is the screen width less DensityUtils.dp(activity, 36). The
                // changed attributes are assigned back to the window so they take effect.
                width = ScreenDimenUtil.getInstance().screenWidth - DensityUtils.dp(activity, 36)
                window?.attributes = this
            }
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
