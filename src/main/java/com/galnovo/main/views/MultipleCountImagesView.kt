/*
 * Rebuilds its content for a given image count. setImageCount clears the old children, inflates
 * the layout made for that count (2 to 6), and lists its image views in order so callers can fill
 * them by index.
 */
package com.galnovo.main.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.res2.IdRes
import app.res2.LayoutRes

/**
 * 根据所传递的图片数量来显示正确的视图
 */
class MultipleCountImagesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds image1..imageN of the current layout in order. Its size equals the last count passed,
     * or 0 for a count outside 2–6.
     */
    val childImageViewList = ArrayList<ImageView>()

    fun setImageCount(count: Int) {
        // Clearing the views and the list first lets calls repeat without stale views from the
        // previous count.
        removeAllViews()
        childImageViewList.clear()
        // Only 2 through 6 are handled; 0, 1, negative or larger counts leave both the view and
        // the list empty. For example, setImageCount(4) inflates the four-image layout, and the
        // list holds image1..image4 at indexes 0..3.
        when (count) {
            2 -> {
                // Inflated with this view as root, so the layout is attached and findViewById
                // below finds its children.
                LayoutInflater.from(context).inflate(LayoutRes.view_multiple_count_images_2, this)
                childImageViewList.add(findViewById(IdRes.image1))
                childImageViewList.add(findViewById(IdRes.image2))
            }
            3 -> {
                LayoutInflater.from(context).inflate(LayoutRes.view_multiple_count_images_3, this)
                childImageViewList.add(findViewById(IdRes.image1))
                childImageViewList.add(findViewById(IdRes.image2))
                childImageViewList.add(findViewById(IdRes.image3))
            }
            4 -> {
                LayoutInflater.from(context).inflate(LayoutRes.view_multiple_count_images_4, this)
                childImageViewList.add(findViewById(IdRes.image1))
                childImageViewList.add(findViewById(IdRes.image2))
                childImageViewList.add(findViewById(IdRes.image3))
                childImageViewList.add(findViewById(IdRes.image4))
            }
            5 -> {
                LayoutInflater.from(context).inflate(LayoutRes.view_multiple_count_images_5, this)
                childImageViewList.add(findViewById(IdRes.image1))
                childImageViewList.add(findViewById(IdRes.image2))
                childImageViewList.add(findViewById(IdRes.image3))
                childImageViewList.add(findViewById(IdRes.image4))
                childImageViewList.add(findViewById(IdRes.image5))
            }
            6 -> {
                LayoutInflater.from(context).inflate(LayoutRes.view_multiple_count_images_6, this)
                childImageViewList.add(findViewById(IdRes.image1))
                childImageViewList.add(findViewById(IdRes.image2))
                childImageViewList.add(findViewById(IdRes.image3))
                childImageViewList.add(findViewById(IdRes.image4))
                childImageViewList.add(findViewById(IdRes.image5))
                childImageViewList.add(findViewById(IdRes.image6))
            }
        }
    }
}
