/*
 * Builds one rounded tag chip for each content string and appends it to the given LinearLayout.
 * Each chip is an OhRoundTextView in the confirm-button colour with a 1dp stroke and a 13dp corner
 * radius. It has a fixed 25dp height and a 6dp end margin, and gets a FeedDetailTitleClickListener
 * built from this factory and the new view.
 */
package app.callback

import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.LinearLayout
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import com.galnovo.main.activity.FeedDetailActivity
import app.DensityUtils
import app.res2.ColorRes

// 添加标签按钮视图的工厂
class TagViewFactory(
    @JvmField val activity: FeedDetailActivity,
    private val container: LinearLayout
) : (String) -> Unit {

    override fun invoke(content: String) {
        val roundTextView = OhRoundTextView(activity).apply {
            setTextColor(activity.getColor(ColorRes.common_dialog_confirm_button_bg_color))
            setPadding(DensityUtils.dp2px(activity, 12), 0, DensityUtils.dp2px(activity, 12), 0)
            // 设置边框
            (background as OhRoundViewDrawable).apply {
                setStroke(
                    DensityUtils.dp2px(activity, 1),
                    ColorStateList.valueOf(activity.getColor(ColorRes.common_dialog_confirm_button_bg_color))
                )
                cornerRadius = DensityUtils.dp2px(activity, 13).toFloat()
            }

            includeFontPadding = false
            textSize = 13f
            gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            text = content
        }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            DensityUtils.dp2px(activity, 25)
        ).apply {
            marginEnd = DensityUtils.dp2px(activity, 6)
        }

        container.addView(roundTextView, layoutParams)
        // Passing this gives the listener the public activity field as well as the chip it belongs
        // to.
        roundTextView.setOnClickListener(FeedDetailTitleClickListener(this, roundTextView))
    }
}
