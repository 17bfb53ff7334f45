package com.galnovo.common.custom.edithviewpager.transformers

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A page transformer that sorts each page by its offset from the centre: left of it (-1..0),
 * right of it (0..1) or out of sight, and hands it to the matching handler.
 */
abstract class BasePageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        when {
            position < -1f -> handleInvisiblePage(view, position)
            position <= 0f -> handleLeftPage(view, position)
            position <= 1f -> handleRightPage(view, position)
            else -> handleInvisiblePage(view, position)
        }
    }

    abstract fun handleInvisiblePage(view: View?, position: Float)

    abstract fun handleLeftPage(view: View?, position: Float)

    abstract fun handleRightPage(view: View?, position: Float)
}
