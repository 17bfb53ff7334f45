/*
 * Inflates a tab holding an icon over a background and keeps both in step with a selected flag.
 * When selected, the background shows and the icon is fully opaque; when unselected, the
 * background is hidden and the icon is dimmed to 0.7 alpha. The flag starts from the isSelected
 * XML attribute and is flipped by clicks on the whole tab through NoDoubleClickListener. Every
 * write to it is reported to the optional OnCheckedChangeListener.
 */
package com.galnovo.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.NoDoubleClickListener
import app.config.IdRes
import app.config.LayoutRes
import app.config.StyleableAttrs

class BeautyItemTab : ConstraintLayout {

    private lateinit var mIcon: ImageView
    private lateinit var mBg: LinearLayout

    /**
     * The setter runs on every assignment, even when the value is unchanged, so the listener can
     * hear the same state twice. The setter touches mBg and mIcon, so it must not run before init
     * has looked them up.
     */
    var mIsSelected = false
        set(value) {
            field = value
            if (value) {
                mBg.visibility = View.VISIBLE
                mIcon.alpha = 1f
            } else {
                mBg.visibility = View.GONE
                mIcon.alpha = 0.7f
            }
            mOnCheckedChangeListener?.onCheckedChanged(this, value)
        }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: BeautyItemTab, isChecked: Boolean)
    }

    var mOnCheckedChangeListener: OnCheckedChangeListener? = null

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        mOnCheckedChangeListener = listener
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }


    private fun init(attrs: AttributeSet?) {

        val view = LayoutInflater.from(context).inflate(LayoutRes.item_beauty_tab, this)
        mIcon = view.findViewById(IdRes.beauty_tab_item_icon)
        mBg = view.findViewById(IdRes.beauty_tab_item_bg)
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.BeautyItemTab, 0, 0)
        // Assigning through the setter already applies the visuals here; no listener can be
        // registered yet, so none is called.
        mIsSelected = a.getBoolean(StyleableAttrs.BeautyItemTab_isSelected, false)
        val resourceId = a.getResourceId(StyleableAttrs.BeautyItemTab_beautyItemIcon, 0)
        mIcon.setImageResource(resourceId)

        if (mIsSelected) {
            mBg.visibility = View.VISIBLE
            mIcon.alpha = 1f
        } else {
            mBg.visibility = View.GONE
            mIcon.alpha = 0.7f
        }

        setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                mIsSelected = !mIsSelected
            }
        })

        a.recycle()
    }

}
