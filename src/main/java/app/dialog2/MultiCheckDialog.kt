/*
 * Bottom-sheet picker that builds one checkbox row per string in the "items" argument and reports
 * the chosen indices. In single mode a new check clears every earlier one; in multi mode checks
 * are capped at maxCount, with a toast when the cap is hit. Each row's interceptor updates
 * currentCheckEdItems and the confirm button's enabled state. Confirming sends the tags of the
 * selected rows, in list order, to the listener and dismisses; any dismissal is also reported
 * through onDismiss. newInstance writes the argument keys that onCreateDialog reads.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.DensityUtil
import app.NoDoubleClickListener
import app.ToastUtil
import app.WordUtil
import listener.OptionSelectListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galnovo.main.custom.CheckBoxItemView
import res.R

class MultiCheckDialog : BottomSheetDialogFragment() {

    private lateinit var confirmButton: TextView
    /**
     * Checked rows in the order they were added; this order decides the order of the reported
     * indices.
     */
    private lateinit var currentCheckEdItems: ArrayList<CheckBoxItemView>
    var listener: OptionSelectListener? = null
    private var isSingle: Boolean = true
    private var maxCount = 0
    private var title: String = ""

    init {
        currentCheckEdItems = ArrayList()
    }

    private fun updateConfirmButtonState() {
        confirmButton.isEnabled = !currentCheckEdItems.isEmpty()
        confirmButton.invalidate()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: BottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val contentView: View =
            View.inflate(context, R.layout.dialog_my_info_edit_check_box_list, null)
        val titleView: TextView = contentView
            .findViewById(R.id.my_info_edit_check_box_list_dialog_title)
        confirmButton = contentView.findViewById(R.id.my_info_edit_check_box_list_dialog_submit_button)
        // With arguments present, a missing key reads as false or 0; the fallbacks apply only when
        // arguments is null.
        isSingle = arguments?.getBoolean("isSingle") ?: true
        title = arguments?.getString("title") ?: ""
        titleView.text = title ?: ""
        maxCount = arguments?.getInt("maxCount") ?: 0

        // The items array is required; a missing array throws here.
        val items: Array<String> = arguments?.getStringArray("items")!!
        val currentItems: Array<String>? = arguments?.getStringArray("currentItems")

        val checkBoxItemContainer =
            contentView.findViewById<LinearLayout>(R.id.my_info_edit_check_box_list_dialog_check_box_items_container)
        for (i in items.indices) {
            val item = items[i]
            val checkBoxItemView =
                CheckBoxItemView(activity, !isSingle, item)
            // Returns true only when a new check is refused at the limit; every other path returns
            // false after updating the list.
            checkBoxItemView.mInterceptor = object : CheckBoxItemView.CheckBoxCheckInterceptor {
                override fun onInterceptCheckBoxCheck(checkBox: CheckBoxItemView): Boolean {
                    // Single mode unmarks every earlier row and keeps only the tapped one, so the
                    // list holds one row after each tap.
                    if (isSingle) {
                        if (!currentCheckEdItems.isEmpty()) {
                            for (ckv in currentCheckEdItems) {
                                ckv.mIsSelected = false
                            }
                            currentCheckEdItems.clear()
                        }
                        currentCheckEdItems.add(checkBox)
                        updateConfirmButtonState()
                        return false
                    } else {
                        // In multi mode a row already marked selected means this tap unchecks it,
                        // so it is just removed.
                        if (checkBox.mIsSelected) {
                            currentCheckEdItems.remove(checkBox)
                        } else {
                            // With maxCount 5 and five rows checked, a sixth check is refused; if
                            // maxCount is 0, every new check is refused. The toast text is chosen
                            // by comparing the title with two known titles.
                            if (currentCheckEdItems.size >= maxCount) {
                                ToastUtil.show(
                                    if(title == WordUtil.getString(R.string.my_info_edit_item_title_my_interest)) R.string.interest_label_add_max
                                    else if(title == WordUtil.getString(R.string.my_info_edit_item_title_my_special)) R.string.impress_label_add_max
                                    else R.string.select_up_to_five
                                )
                                return true
                            }
                            currentCheckEdItems.add(checkBox)
                        }
                        updateConfirmButtonState()
                        return false
                    }
                }
            }
            // The row's index in items, read back as an Int when building the result.
            checkBoxItemView.tag = (i)
            // Preselection matches by string, so each row whose text appears in currentItems
            // starts checked and is added in list order.
            if (currentItems != null && currentItems.contains(item)) {
                checkBoxItemView.mIsSelected = true
                currentCheckEdItems.add(checkBoxItemView)
            }
            checkBoxItemContainer.addView(checkBoxItemView)
        }
        // Lists of 12 or more rows get a 60 dp blank spacer at the end.
        if (items.size >= 12) {
            val view = View(activity)
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(60))
            checkBoxItemContainer.addView(view)
        }
        // Sets the initial button state from the preselected rows.
        updateConfirmButtonState()
        confirmButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (!currentCheckEdItems.isEmpty()) {
                    // Selecting rows 3 then 0 yields [3, 0]; preselected rows come first.
                    val result = arrayOfNulls<Int>(currentCheckEdItems.size)
                    for (i in result.indices) {
                        result[i] = currentCheckEdItems[i].tag as Int
                    }
                    listener?.onOptionsSelected(result)
                    dismiss()
                }
            }
        })
        dialog.setContentView(contentView)
        val parent = contentView.parent as View
        parent.setBackgroundColor(resources.getColor(android.R.color.transparent))
        BottomSheetBehavior.from(contentView.parent as View)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(dialog)
    }

    companion object {
        @JvmStatic
        fun newInstance(isSingle: Boolean, title: String, items: Array<String>, currentItems: Array<String>, maxCount: Int): MultiCheckDialog {
            val dialog = MultiCheckDialog()
            val data = Bundle()
            data.putBoolean("isSingle", isSingle)
            data.putString("title", title)
            data.putStringArray("items", items)
            data.putStringArray("currentItems", currentItems)
            data.putInt("maxCount", maxCount)
            dialog.arguments = data
            return dialog
        }
    }
}
