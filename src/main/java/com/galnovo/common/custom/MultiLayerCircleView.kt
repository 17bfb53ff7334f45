/*
 * Draws three concentric white rings of equal thickness, each more opaque than the one outside it.
 * The paint is set up once, and onDraw only changes its alpha.
 */
package com.galnovo.common.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.DensityUtils

class MultiLayerCircleView : View {
    private lateinit var mPaint:Paint
    private var mCircleWidth:Float = 0.0f
    constructor(context: Context):this(context, null)
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        init()
    }

    private fun init() {
        mPaint = Paint()
        mPaint.color = Color.WHITE
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mCircleWidth = DensityUtils.dp2px(context, 24).toFloat()
        mPaint.strokeWidth = mCircleWidth
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        for (i in 0..2){
            // Alpha is 77, 128, then 179.
            mPaint.alpha = (77 + 204f / 4 * i).toInt()
            // The radius comes from the width only. Band centers sit half a stroke, then 1.5 and
            // 2.5 strokes in, so the rings touch without overlap.
            canvas?.drawCircle(width / 2f, height / 2f, width / 2 - mCircleWidth * (i + 0.5f), mPaint)
        }
    }
}
