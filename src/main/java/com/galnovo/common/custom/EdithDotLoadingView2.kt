/*
 * Draws three filled dots in a row and fades them so that the brightest dot sweeps from the first
 * to the last and back. A ValueAnimator counts 0 to 2 and back to 0 every 1500 ms, without end.
 * Each update stores the count and invalidates, and onDraw maps that count through mValues to each
 * dot's alpha. The animator is created on attach or when the view becomes visible, and discarded
 * on detach or when hidden, so every restart builds a fresh one.
 */
package com.galnovo.common.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import app.config.StyleableAttrs

/**
 * a dot loading view.
 *
 */
class EdithDotLoadingView2 : View {
    private lateinit var mPaint: Paint
    private var mPaintColor: Int = 0

    private var mDotRadius: Int = 0
    private var mDotMargin: Int = 0
    private var mAnimator: ValueAnimator? = null
    private var mAnimateValue: Int = 0

    /**
     * Alpha weights, read through a sliding window of three entries; the middle 5 is the peak.
     */
    private val mValues = floatArrayOf(3f, 4f, 5f, 4f, 3f)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val styleable = StyleableAttrs.EdithDotLoadingView2

        if (null != attrs) {
            val a = getContext().obtainStyledAttributes(attrs, styleable)
            // These defaults apply only when attrs is given; built from code without attrs, color,
            // radius and margin all stay 0.
            mPaintColor = a.getInt(StyleableAttrs.EdithDotLoadingView2_dot_color2, Color.BLACK)
            mDotRadius = a.getDimension(StyleableAttrs.EdithDotLoadingView2_dot_radius2, 6f).toInt()
            mDotMargin = a.getDimension(StyleableAttrs.EdithDotLoadingView2_dot_margin2, 8f).toInt()

            a.recycle()
        }

        init()
    }


    private fun drawDots(canvas: Canvas, animateValue: Int) {
        // With width 100, radius 6 and margin 8, width becomes 76 and startX becomes 42. At a step
        // of 20, the dot centres are 42, 62 and 82; integer division drops odd remainders.
        val width = width - (mDotRadius * 4)
        val startX = width / 2 + mDotMargin / 2

        val y = height / 2

        for (n in 0 until DOT_COUNT) {
            val x = startX + (mDotRadius * 2 + mDotMargin) * n
            //绘制透明渐变
            val scale = mValues[(DOT_COUNT - 1) + n - animateValue] / (DOT_COUNT * 2).toFloat()
            // Setting alpha after the color replaces the color's own alpha component on each draw.
            mPaint.alpha = (scale * 255).toInt()
            canvas.drawCircle(x.toFloat(), y.toFloat(), mDotRadius.toFloat(), mPaint)
        }
    }


    private fun init() {
        mPaint = Paint()
        mPaint.color = mPaintColor
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawDots(canvas, mAnimateValue)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This is also called when an ancestor's visibility changes, and visibility is that of
        // changedView, not necessarily this view.
        if (visibility == View.VISIBLE) {
            start()
        } else {
            stop()
        }
    }

    fun start() {
        if (mAnimator == null) {
            val max = DOT_COUNT - 1
            mAnimator = ValueAnimator.ofInt(0, max, 0)
            mAnimator?.addUpdateListener(mUpdateListener)
            // RESTART with an ofInt(0, max, 0) range still looks like a bounce, because each cycle
            // already returns to 0.
            mAnimator?.setDuration(1500)?.repeatMode = ValueAnimator.RESTART
            mAnimator?.repeatCount = ValueAnimator.INFINITE
            mAnimator?.interpolator = LinearInterpolator()
            mAnimator?.start()
        } else if (!mAnimator!!.isStarted) {
            mAnimator?.start()
        }
    }

    fun stop() {
        if (mAnimator != null) {
            mAnimator?.removeUpdateListener(mUpdateListener)
            mAnimator?.removeAllUpdateListeners()
            mAnimator?.cancel()
            mAnimator = null
        }
    }

    private val mUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            mAnimateValue = animation.animatedValue as Int
            invalidate()
        }
    }

    companion object {
        const val DOT_COUNT = 3
    }

}
