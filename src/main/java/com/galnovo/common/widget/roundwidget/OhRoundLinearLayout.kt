/*
 * LinearLayout whose background is an OhRoundViewDrawable built from the XML attributes at
 * construction. setBgData later pushes new background colors into that same drawable.
 */
package com.galnovo.common.widget.roundwidget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import app.ViewUtils

class OhRoundLinearLayout : LinearLayout {
    private var mBg: OhRoundViewDrawable? = null

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    /**
     * Delegates to the three-argument constructor, which already runs init. init then runs a
     * second time, building the drawable and setting the background again.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
    ) {
        mBg = OhRoundViewDrawable.fromAttributeSet(context, attributeSet, defStyleAttr)
        ViewUtils.setBackground(this, mBg)
    }

    fun setBgData(colors: ColorStateList?) {
        // Only a drawable made by init receives the colors; otherwise the call does nothing.
        if (mBg != null) {
            mBg!!.setBgData(colors)
        }
    }
}
