/*
 * Binds each report option row to its name and turns the first checked row into the dialog's
 * result. When a row becomes checked it reads the adapter's selected options through the dialog,
 * passes the first one to the dialog's actionListener and dismisses the dialog.
 */
package app.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.custom.checklist.EdithCheckListAdapter
import app.config.IdRes

class ReportOptionBinder(
    layoutId: Int,
    private val dialog: ReportDialog,
    root: LinearLayout
): EdithCheckListAdapter.CheckItemViewBinder<ReportOptionsBeanV2.ReportOption>(layoutId) {

    override fun onBindView(itemView: View, position: Int, data: ReportOptionsBeanV2.ReportOption) {
        val option = data as ReportOptionsBeanV2.ReportOption
        // A missing text view leaves the row unbound, with no error.
        val optionView = itemView.findViewById<TextView>(IdRes.report_option_content)
        optionView?.let {
            it.setText(option.name)
        }
    }

    override fun onSelectedStateChanged(itemView: View?, isChecked: Boolean) {
        // Unchecking a row does nothing.
        if (isChecked){
            // With no selection, size is 0 and selectedOption is null, so the listener is not
            // called and the dialog stays open.
            val size = dialog.adapter?.getSelectedOptions()?.size ?: 0
            val selectedOption = if (size > 0) dialog.adapter?.getSelectedOptions()?.get(0) else null
            selectedOption?.let {
                dialog.actionListener?.onOptionSelected(it)
                dialog.dismiss()
            }
        }
    }
}
