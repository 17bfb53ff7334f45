/*
 * Supplies a title bar inflated from title_view_my_info_edit and looks up its title text and back
 * button inside that layout.
 */
package com.galnovo.main.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.res2.IdRes
import app.res2.LayoutRes

import widget.TitleView

class MyInfoEditPageTitleView(
    private var context: Context
) : TitleView {
    private var titleView: View? = null

    /**
     * Returns null until inflateView has run.
     */
    override fun getTitleTextView(): TextView? {
        return titleView?.findViewById(IdRes.my_info_edit_title_view_title)
    }

    override fun inflateView(group: ViewGroup?) {
        // With a non-null group, titleView holds the group, so later lookups search the whole
        // group.
        titleView = View.inflate(context, LayoutRes.title_view_my_info_edit, group)
    }

    override fun getBackButton(): View? {
        return titleView?.findViewById(IdRes.my_info_edit_title_view_back_button)
    }

    /**
     * Throws a NullPointerException if called before inflateView.
     */
    override fun getView(): View {
        return titleView!!
    }
}
