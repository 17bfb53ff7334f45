/*
 * Draws a spinning loading ring: one stroked circle painted with a sweep gradient from a start
 * color to an end color, turned a little further each frame. Colors and stroke width come from
 * styled attributes, and measuring fixes the radius and center that drawing reads. A repeating
 * ValueAnimator writes an angle from 0 to 359 into mAnimateValue and invalidates, so each onDraw
 * rebuilds the shader at that angle. The spin runs while the view is attached and visible.
 */
package com.galnovo.common.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.DensityUtil
import app.config.StyleableAttrs

class EdithGradientCircleLoadingView : View {
    private var mAnimator: ValueAnimator? = null
    private var mCenterPoint: Point?
    private val mPaint = Paint()
    private val mArcOval = RectF()
    /**
     * Kept in a field so stop can remove this same instance; it is the only path by which a new
     * angle reaches the shader.
     */
    private val mUpdateListener = ValueAnimator.AnimatorUpdateListener { animator ->
        mAnimateValue = animator.animatedValue as Int
        invalidate()
    }
    private var mAnimateValue: Int = 0
    private var mWidth = 0
    private var mHeight = 0
    private var mCircleRadius = 0
    private var mGradientStartColor: Int
    private var mGradientEndColor: Int
    private var mStrokeWidth = 0

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mCenterPoint = null
        val typedArray = getContext().obtainStyledAttributes(
                attrs,
                StyleableAttrs.EdithGradientCircleLoadingView,
                defStyleAttr,
                0
        )
        mGradientStartColor = typedArray.getColor(
                StyleableAttrs.EdithGradientCircleLoadingView_edith_gcl_gradient_start_color,
                DEFAULT_GRADIENT_START_COLOR
        )
        mGradientEndColor = typedArray.getColor(
                StyleableAttrs.EdithGradientCircleLoadingView_edith_gcl_gradient_end_color,
                DEFAULT_GRADIENT_END_COLOR
        )
        mStrokeWidth = typedArray.getDimensionPixelSize(
                StyleableAttrs.EdithGradientCircleLoadingView_edith_gcl_stroke_width,
                DEFAULT_STROKE_WIDTH
        )
        // initPaint copies mStrokeWidth into the paint, so it must run after the stroke width has
        // been read.
        initPaint()
        typedArray.recycle()
    }

    private fun configPaint() {
        // Built fresh on every frame. With null positions the two colors spread evenly over the
        // full turn, so the ring fades once per revolution and has a seam where the two colors
        // meet.
        val radialGradient =
                SweepGradient((mWidth / 2).toFloat(), (mHeight / 2).toFloat(), intArrayOf(mGradientStartColor, mGradientEndColor), null)
        val matrix = Matrix()
        // Rotating about the content center moves that seam: 250 ms into the 1000 ms linear cycle,
        // the angle is about 89, a quarter turn.
        matrix.setRotate(mAnimateValue.toFloat(), (mWidth / 2).toFloat(), (mHeight / 2).toFloat())
        radialGradient.setLocalMatrix(matrix)
        mPaint.setShader(radialGradient)
    }

    private fun configShape() {
        // Subtracting the stroke keeps the stroke inside the smaller side. For 200 by 160 with a
        // 30 px stroke the radius is 65, and the outer edge at 65 + 15 = 80 is exactly half of
        // 160.
        mCircleRadius = (mWidth.coerceAtMost(mHeight) - mStrokeWidth) / 2
        mCenterPoint = Point(mWidth / 2, mHeight / 2)
    }

    private fun initPaint() {
        mPaint.setStyle(Paint.Style.STROKE)
        mPaint.setStrokeWidth(mStrokeWidth.toFloat())
        mPaint.setAntiAlias(true)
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
        configPaint()
        mArcOval.left = if (mCenterPoint != null) mCenterPoint!!.x.toFloat() else (0 - mCircleRadius).toFloat()
        mArcOval.right = if (mCenterPoint != null) mCenterPoint!!.x.toFloat() else (0 + mCircleRadius).toFloat()
        mArcOval.top = if (mCenterPoint != null) mCenterPoint!!.y.toFloat() else (0 - mCircleRadius).toFloat()
        mArcOval.bottom = if (mCenterPoint != null) mCenterPoint!!.y.toFloat() else (0 + mCircleRadius).toFloat()
        // Before the first measure, the center falls back to 0,0 and the radius is 0.
        canvas.drawCircle(
                if (mCenterPoint != null) mCenterPoint!!.x.toFloat() else 0.0f,
                if (mCenterPoint != null) mCenterPoint!!.y.toFloat() else 0.0f,
                mCircleRadius.toFloat(),
                mPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth - paddingLeft - paddingRight
        mHeight = measuredHeight - paddingTop - paddingBottom
        configShape()
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any other visibility discards the animator rather than pausing it.
        if (visibility == VISIBLE) {
            start()
        } else {
            stop()
        }
    }

    fun start() {
        // A null animator means the spin is stopped, so a new one is built: 0 to 359 in one
        // second, with an even linear speed and no end.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, 359)
            mAnimator!!.addUpdateListener(mUpdateListener)
            mAnimator?.duration = 1000L
            mAnimator?.repeatMode = ValueAnimator.RESTART
            mAnimator?.repeatCount = ValueAnimator.INFINITE
            mAnimator?.interpolator = LinearInterpolator()
            mAnimator?.start()
        } else {
            // Repeated calls from attach and visibility changes return here, so a running spin is
            // not restarted from 0.
            if (mAnimator!!.isStarted) {
                return
            }
            mAnimator?.start()
        }
    }

    companion object {
        /**
         * Fully transparent white. Paired with -0x1, which is opaque white, the default ring fades
         * in around its turn.
         */
        val DEFAULT_GRADIENT_START_COLOR = Color.parseColor("#00FFFFFF")
        const val DEFAULT_GRADIENT_END_COLOR = -0x1
        var DEFAULT_STROKE_WIDTH = DensityUtil.dp2px(10)
    }

    fun stop() {
        if (mAnimator != null) {
            // Dropping the reference makes the next start build a fresh animator from angle 0.
            // mAnimateValue keeps its last value until then.
            mAnimator?.removeUpdateListener(mUpdateListener)
            mAnimator?.removeAllUpdateListeners()
            mAnimator?.cancel()
            mAnimator = null
        }
    }
}
