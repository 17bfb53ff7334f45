package com.galnovo.common.widget.roundwidget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ViewUtils

/**
 * A text view whose background is an OhRoundViewDrawable (fill, corner radius and stroke from the
 * view's OhRoundView attributes); callers recolour it through that drawable.
 */
open class OhRoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val bg: OhRoundViewDrawable = OhRoundViewDrawable.fromAttributeSet(context, attrs, defStyleAttr)

    init {
        ViewUtils.setBackground(this, bg)
    }

    fun setBgData(colors: ColorStateList?) {
        bg.setBgData(colors)
    }
}
