/*
 * Builds a rounded text chip for one emoji and appends it to the given container. Padding, corner
 * radius, height and end margin are dp values converted for the activity's display. Each chip gets
 * a FeedTagClickListener built from this adder and the new view.
 */
package app.callback

import android.content.res.ColorStateList
import android.widget.LinearLayout
import app.DensityUtils
import compat.ResourceHolder
import app.res2.ColorRes
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.common.widget.roundwidget.OhRoundViewDrawable
import com.galnovo.main.activity.FeedDetailActivity

class EmojiChipAdder(
    @JvmField val activity: FeedDetailActivity,
    val container: LinearLayout
) : (String) -> Unit {
    override fun invoke(emoji: String) {
        val view = OhRoundTextView(activity)
        view.setPadding(DensityUtils.dp2px(activity, 12), 0, DensityUtils.dp2px(activity, 12), 0)
        // The cast assumes the OhRoundTextView's background is an OhRoundViewDrawable, and throws
        // ClassCastException otherwise.
        val drawable = view.background as OhRoundViewDrawable
        ResourceHolder.lock
        drawable.setBgData(ColorStateList.valueOf(activity.getColor(ColorRes.color_f6f6f6)))
        drawable.setCornerRadius(DensityUtils.dp2px(activity, 13).toFloat())
        view.includeFontPadding = false
        view.textSize = 13.0f
        view.gravity = 17
        view.text = emoji
        // Height is fixed at 25dp, and a 6dp end margin separates consecutive chips in the
        // container.
        val layoutParams = LinearLayout.LayoutParams(-2, DensityUtils.dp2px(activity, 25))
        layoutParams.marginEnd = DensityUtils.dp2px(activity, 6)
        container.addView(view, layoutParams)
        view.setOnClickListener(FeedTagClickListener(this, view))
    }
}
