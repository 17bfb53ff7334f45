/*
 * A bottom sheet that lists report options supplied by an ActionListener, showing a loading view
 * until those options exist. onCreateDialog inflates the layout, builds an EdithCheckListAdapter
 * whose rows are bound by ReportOptionBinder inside the options container, and calls
 * refreshOptions once. The caller can call refreshOptions again later to swap the loading view for
 * the list. Picking a row is handled by ReportOptionBinder, which reports the option to the
 * listener and dismisses; the close image only dismisses.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.custom.EdithLoadingView
import com.galnovo.common.custom.checklist.EdithCheckListAdapter
import app.config.IdRes
import app.config.LayoutRes

class ReportDialog : BottomSheetDialogFragment() {
    /**
     * getReportOptions may return null, which refreshOptions treats as still loading.
     */
    interface ActionListener {
        fun getReportOptions(): ReportOptionsBeanV2?
        fun onOptionSelected(option: ReportOptionsBeanV2.ReportOption)
    }

    /**
     * Public so ReportOptionBinder can read the selected options from it.
     */
    var adapter: EdithCheckListAdapter<ReportOptionsBeanV2.ReportOption>? = null

    private var contentArea: NestedScrollView? = null
    private var loadingView: EdithLoadingView? = null
    /**
     * Set by newInstance or directly; it is a plain field, not stored in the arguments bundle.
     */
    var actionListener: ActionListener? = null

    companion object {

        @JvmStatic
        fun newInstance(actionListener: ActionListener): ReportDialog {
            val dialog: ReportDialog = ReportDialog()
            dialog.actionListener = actionListener
            return dialog
        }

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val layout_vew: android.view.View = inflater.inflate(LayoutRes.dialog_report_v3, null)
        // The !! throws if the layout has no view with this id.
        val report_option_container = layout_vew.findViewById<LinearLayout>(IdRes.report_v3_dialog_report_options_container)!!
        contentArea = layout_vew.findViewById<NestedScrollView>(IdRes.report_v3_dialog_content_area)
        loadingView = layout_vew.findViewById<EdithLoadingView>(IdRes.report_v3_dialog_loadingView)

        // With no activity the adapter stays null and refreshOptions is not called here, so
        // neither the list nor the loading view is toggled.
        activity?.let {
            adapter = EdithCheckListAdapter(it)
            adapter?.setItemViewBinder(ReportOptionBinder(LayoutRes.item_report_option_v3,this,report_option_container))
            adapter?.attachToCheckHostView(report_option_container)
            refreshOptions()
        }


        val cancel_button = layout_vew.findViewById<ImageView>(IdRes.report_v3_dialog_cancel_button)!!
        cancel_button.setOnClickListener(View.OnClickListener {
            dismiss()
        })

        dialog.setContentView(layout_vew)
        val parent = layout_vew.parent
        (parent as android.view.View).setBackgroundColor(
            this@ReportDialog.resources.getColor(
                android.R.color.transparent
            )
        )
        return dialog
    }

    /**
     * Before onCreateDialog the views and adapter are null and every ?. call is a no-op. A null
     * options list shows loading; an empty but non-null list shows the content area with no rows.
     */
    fun refreshOptions(){
        val options = actionListener?.getReportOptions()?.options
        if (options != null) {
            setContentVisible(true)
            adapter?.mData = options
        }else{
            setContentVisible(false)
        }
    }

    /**
     * Exactly one of the content area and the loading view is VISIBLE; the other is GONE.
     */
    private fun setContentVisible(visible: Boolean){
        if (visible){
            contentArea?.visibility = android.view.View.VISIBLE
            loadingView?.visibility = android.view.View.GONE
        }else {
            contentArea?.visibility = android.view.View.GONE
            loadingView?.visibility = android.view.View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
