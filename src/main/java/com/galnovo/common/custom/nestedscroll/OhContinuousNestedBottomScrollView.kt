/*
 * Acts as the bottom part of a continuous nested scroll, reporting its scroll position and range
 * from NestedScrollView's own vertical measurements. Animated scrolls first open a vertical
 * nested-scroll session, and stopping closes it.
 */
package com.galnovo.common.custom.nestedscroll

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.annotation.Px
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.galnovo.common.custom.nestedscroll.IOhContinuousNestedScrollCommon.OnScrollNotifier
import kotlin.math.max

/**
 * 连续嵌套滑动中作为底部视图的ScrollView
 */
class OhContinuousNestedBottomScrollView : NestedScrollView, IOhContinuousNestedBottomView {

    private val mScrollConsumed = IntArray(2)

    private var mOnScrollNotifier: OnScrollNotifier? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {}

    override fun stopScroll() {
        this.stopNestedScroll()
    }

    override fun smoothScrollYBy(dy: Int, duration: Int) {
        // Opens the vertical nested-scroll session with the parent before the animated scroll
        // begins.
        this.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
        smoothScrollBy(0, dy, duration)
    }

    override fun restoreScrollInfo(bundle: Bundle) {
    }

    override fun saveScrollInfo(bundle: Bundle) {
        TODO("not implemented")
    }

    override fun injectScrollNotifier(notifier: OnScrollNotifier?) {
        // Passing null clears a previously injected notifier.
        this.mOnScrollNotifier = notifier
    }

    override fun consumeScroll(@Px dyUnconsumed: Int) {
        TODO("not implemented")
    }

    override fun getContentHeight(): Int {
        TODO("not implemented")
    }

    @Px
    override fun getCurrentScroll(): Int {
        return computeVerticalScrollOffset()
    }

    @Px
    override fun getScrollOffsetRange(): Int {
        // The range is content height minus the visible height, never negative, e.g. 2400 px of
        // content in a 1000 px view gives 1400, while content shorter than the view gives 0.
        return max(computeVerticalScrollRange() - height, 0)
    }
}
