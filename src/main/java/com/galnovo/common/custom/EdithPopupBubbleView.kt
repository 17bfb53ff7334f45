/*
 * Lays out up to ten image bubbles at fixed spots from a design 375 units wide, scaled to the
 * view's measured width. onMeasure makes the view 1.2 times as tall as its side, and addBubble
 * reads that width to size each bubble and set its margins. The bubbles sit in FrameLayout's
 * default top-start corner, so the margins alone place them. addBubble must run after a measure
 * pass.
 */
package com.galnovo.common.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.makeramen.roundedimageview.RoundedImageView

class EdithPopupBubbleView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun addBubble(bubbles: List<RoundedImageView>) {
        // Converts design units to pixels. At a width of 750 the rate is 2, so bubble 1 becomes
        // 220 px wide, sits 274 px from the start edge and 154 px from the top. Before the first
        // measure the width is 0, so every size and margin is 0.
        val rate: Float = measuredWidth.toFloat() / 375
        // Each call adds new children, so two calls place two sets. Each view must have no parent
        // yet, or addView throws.
        for (i in bubbles.indices) {
           // Only the index picks the slot, so list order decides where each image lands.
           val params = when (i) {
                0 -> {
                    val size = (88 * rate).toInt()
                    FrameLayout.LayoutParams(size, size).also {
                        it.marginStart = (35 * rate).toInt()
                        it.topMargin = (74 * rate).toInt()
                    }
                }
                1 -> {
                    val size = (110 * rate).toInt()
                    FrameLayout.LayoutParams(size, size).also {
                        it.marginStart = (137 * rate).toInt()
                        it.topMargin = (77 * rate).toInt()
                    }
                }
                2 -> {
                    val size = (77 * rate).toInt()
                    FrameLayout.LayoutParams(size, size).also {
                        it.marginStart = (246 * rate).toInt()
                        it.topMargin = (40 * rate).toInt()
                    }
                }
                3 -> {
                    val size = (77 * rate).toInt()
                    FrameLayout.LayoutParams(size, size).also {
                        it.marginStart = (14 * rate).toInt()
                        it.topMargin = (183 * rate).toInt()
                    }
                }
                4 -> {
                    val size = (67 * rate).toInt()
                    FrameLayout.LayoutParams(size, size).also {
                        it.marginStart = (98 * rate).toInt()
                        it.topMargin = (179 * rate).toInt()
                    }
                }
                5 -> {
                    val size = (77 * rate).toInt()
                    FrameLayout.LayoutParams(size, size).also {
                        it.marginStart = (170 * rate).toInt()
                        it.topMargin = (224 * rate).toInt()
                    }
                }
                6 -> {
                    // Largest slot. It shares start 246 with slot 2, which ends at 117 units, 20
                    // above this one's top.
                    val size = (123 * rate).toInt()
                    FrameLayout.LayoutParams(size, size).also {
                        it.marginStart = (246 * rate).toInt()
                        it.topMargin = (137 * rate).toInt()
                    }
                }
                7 -> {
                    val size = (88 * rate).toInt()
                    FrameLayout.LayoutParams(size, size).also {
                        it.marginStart = (76 * rate).toInt()
                        it.topMargin = (256 * rate).toInt()
                    }
                }
                8 -> {
                    val size = (53 * rate).toInt()
                    FrameLayout.LayoutParams(size, size).also {
                        it.marginStart = (194 * rate).toInt()
                        it.topMargin = (329 * rate).toInt()
                    }
                }
               9 -> {
                   val size = (88 * rate).toInt()
                   FrameLayout.LayoutParams(size, size).also {
                       it.marginStart = (275 * rate).toInt()
                       it.topMargin = (270 * rate).toInt()
                   }
               }
               else -> {
                   // Views past index 9 keep the layout params they already carry, or get
                   // FrameLayout's defaults.
                   null
               }
            }
           params?.let { bubbles[i].layoutParams = it }
            addView(bubbles[i])
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured here with the incoming specs. The size set below replaces the one
        // that super stored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize: Int = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        // The side is the smaller spec size (the width when the height is unspecified), and the
        // height is 1.2 times it. For 375 that gives 375x450. The lowest bubble ends at 382 and
        // the widest at 369, so all ten fit.
        val specSize: Int = if (heightMode == MeasureSpec.UNSPECIFIED) widthSize else widthSize.coerceAtMost(heightSize)
        // A tighter height still gets 1.2 times the side: 400 by 300 exact gives 300 by 360,
        // taller than the 300 offered.
        setMeasuredDimension(specSize, (specSize * 1.2).toInt())
    }
}
