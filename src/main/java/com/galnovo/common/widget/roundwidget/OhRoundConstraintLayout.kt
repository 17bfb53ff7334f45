package com.galnovo.common.widget.roundwidget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ViewUtils

/**
 * A ConstraintLayout whose background is an OhRoundViewDrawable built from the view's attributes
 * (corner radius, fill and stroke), so callers can recolour it through [getBackground].
 */
class OhRoundConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        ViewUtils.setBackground(this, OhRoundViewDrawable.fromAttributeSet(context, attrs, defStyleAttr))
    }
}
