/*
 * A row that shows an icon and a title and flips a selected flag when it is tapped. The
 * mIsSelected setter copies the flag onto both child views, so the look follows every change made
 * through the property. On each tap, mInterceptor is asked first. Only an answer of true blocks
 * the flip. A missing interceptor or a false answer lets the flip happen.
 */
package com.galnovo.main.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.NoDoubleClickListener
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.LayoutRes

class CheckBoxItemView : LinearLayout {

    private lateinit var mIcon: ImageView

    private lateinit var mTitleView: TextView

    var mIsSelected = false
        set(value) {
            field = value
            mIcon.isSelected = value
            mTitleView.isSelected = value
        }

    private var mTitleContent = ""

    var mInterceptor: CheckBoxCheckInterceptor? = null

    private var mIsMultiCheckBox: Boolean = false


    /**
     * When inflated from XML, the title stays empty and the single-check icon is used.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Both fields are set before init(), because init() reads them to pick the icon drawable and
     * the title text.
     */
    constructor(context: Context?, isMultiCheckBox: Boolean, title: String) : super(context) {
        this.mIsMultiCheckBox = isMultiCheckBox
        this.mTitleContent = title
        init()
    }


    private fun init() {
        // The layout is attached to this view, so the returned view is the row itself, and the
        // click listener below covers the whole row.
        val view = LayoutInflater.from(context).inflate(LayoutRes.item_single_check_box, this)
        mIcon = view.findViewById(IdRes.single_check_box_item_checkBox)
        mTitleView = view.findViewById(IdRes.single_check_box_item_title)
        val bgRes = if (mIsMultiCheckBox) DrawableIds.bg_multi_check_box_item_icon else DrawableIds.bg_check_box_item_icon
        mIcon.setImageDrawable(context.getDrawable(bgRes))
        mTitleView.text = mTitleContent

        view.setOnClickListener(object :NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if(null== mInterceptor || true!=mInterceptor?.onInterceptCheckBoxCheck(this@CheckBoxItemView)){
                    mIsSelected = !mIsSelected
                }
            }
        })

    }


    interface CheckBoxCheckInterceptor {
        fun onInterceptCheckBoxCheck(item: CheckBoxItemView): Boolean
    }

}
