/*
 * Click handler for one evaluation label chip. Each click toggles the label's checked state,
 * restyles the chip, updates the owner adapter's selected ids and then recomputes whether submit
 * is enabled.
 */
package app.recharge.option

import android.content.res.ColorStateList
import android.view.View
import app.NoDoubleClickListener
import app.res3.ColorRes
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import com.galnovo.one.bean.EvaV3OptionsInfo

class LabelClickHandler(
    private val owner: ChatEndEvaluationDialog.ChatEndEvaluationAdapter,
    private val item: EvaV3OptionsInfo.Label,
    private val textView: OhRoundTextView
) : NoDoubleClickListener() {

    override fun onNoDoubleClick(view: View?) {
        owner.run {
            // The checked state lives on the item, so the chip style and selectedLabels stay in
            // step only if both are changed together here.
            if (item.isChecked) {
                (textView.background as OhRoundViewDrawable).setBgData(ColorStateList.valueOf(context.getColor(ColorRes.color_EDEFF2)))
                textView.setTextColor(context.getColor(ColorRes.recharge_item_text_color))
                selectedLabels.remove(item.id)
                item.isChecked = false
            } else {
                (textView.background as OhRoundViewDrawable).setBgData(ColorStateList.valueOf(context.getColor(ColorRes.common_dialog_confirm_button_bg_color)))
                textView.setTextColor(context.getColor(ColorRes.white))
                selectedLabels.add(item.id)
                item.isChecked = true
            }
            // Submitting is allowed once a label is selected or some text has been entered
            val submitEnable = if (selectedLabels.isEmpty()) {
                // With no labels selected, whitespace-only input such as "  " trims to empty and
                // keeps submit disabled.
                mEditText.text.trim().isNotEmpty()
            } else {
                true
            }
            updateSubmitButton(submitEnable)
        }
    }
}
