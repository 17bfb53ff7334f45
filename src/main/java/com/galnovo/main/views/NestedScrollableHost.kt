package com.galnovo.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.sign

/**
 * Layout to wrap a scrollable component inside a ViewPager2. Provided as a solution to the problem
 * where pages of ViewPager2 have nested scrollable elements that scroll in the same direction as
 * ViewPager2. The scrollable element needs to be the immediate and only child of this host layout.
 */
class NestedScrollableHost : FrameLayout {
    /**
     * Represents our child view that wants to scrolled, in particular, the view that eventually
     * tries to induce scrolling within with this layout.
     */
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null
    /**
     * Set in both constructors. It is the platform's density-scaled minimum distance before a
     * touch counts as a drag.
     */
    private var touchSlop = 0
    private var startX = 0f
    private var startY = 0f

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * The nearest ViewPager2 ancestor, found by walking up the parents. If there is none, touches
     * are handled as in a plain FrameLayout.
     */
    private val parentViewPager: ViewPager2?
        private get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2?
        }

    fun canScrollInOrientation(orientation: Int, delta: Float): Boolean {
        // The delta is finger movement, and content scrolls the opposite way, so the sign is
        // flipped. For example, dragging right (delta > 0) asks whether the child can scroll left
        // (direction -1).
        val direction = -sign(delta).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val parentViewPager = parentViewPager
        if (parentViewPager != null) {
            val orientation = parentViewPager.orientation

            // Early return if child can't scroll in same direction as parent
            if (!canScrollInOrientation(orientation, -1f)
                && !canScrollInOrientation(orientation, 1f)
            ) {
                return super.onInterceptTouchEvent(e)
            }
            if (e.action == MotionEvent.ACTION_DOWN) {
                // Save initial coordinates
                startX = e.x
                startY = e.y

                // Allow the child view to handle the event initially
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                // Calculate deltas
                val dx = e.x - startX
                // Until either scaled distance exceeds touchSlop, the disallow set on ACTION_DOWN
                // stays in effect.
                val dy = e.y - startY
                // Movement along the pager's axis is halved before comparison, so a drag counts as
                // parallel only when it is more than twice the perpendicular movement. For
                // example, dx=30 and dy=20 on a horizontal pager gives 15 vs 20, which is
                // perpendicular.
                val isVpHorizontal =
                    orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // Get the dominant axis
                val scaledDx = Math.abs(dx) * if (isVpHorizontal) .5f else 1f
                val scaledDy = Math.abs(dy) * if (isVpHorizontal) 1f else .5f

                // Calculate the distance moved
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canScrollInOrientation(
                                orientation,
                                if (isVpHorizontal) dx else dy
                            )
                        ) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        // This layout never intercepts itself; it only decides whether ancestors may intercept.
        return super.onInterceptTouchEvent(e)
    }
}
