/*
 * Supplies a title bar by inflating title_view_feed_publish into the given group; it exposes
 * neither a back button nor a title text view.
 */
package com.galnovo.main.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.res2.LayoutRes

import widget.TitleView

class FeedPublishPageTitleView(
    private val context: Context
) : TitleView {
    private var titleView: View? = null

    override fun getBackButton(): View? {
        return null
    }

    override fun getTitleTextView(): TextView? {
        return null
    }

    override fun inflateView(group: ViewGroup?) {
        // With a non-null group, View.inflate attaches the layout and returns the group rather
        // than the layout root.
        titleView = View.inflate(context, LayoutRes.title_view_feed_publish, group)
    }
    override fun getView(): View {
        // Throws if called before inflateView.
        return titleView!!
    }
}
