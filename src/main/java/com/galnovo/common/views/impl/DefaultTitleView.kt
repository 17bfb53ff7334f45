/*
 * Title bar supplier for TitleView hosts. inflateView must be called first, because every getter
 * reads rootView with a non-null assertion and throws otherwise.
 */
package com.galnovo.common.views.impl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.IdRes
import app.config.LayoutRes
import widget.TitleView

class DefaultTitleView(@JvmField var context: Context) : TitleView {
    @JvmField
    var rootView: View? = null
    override fun inflateView(parent: ViewGroup?) {
        // With a non-null parent, the layout is attached and the parent itself is returned, so the
        // lookups search the parent's tree.
        rootView = View.inflate(context, LayoutRes.lib_default_title_bar, parent)
    }

    override fun getTitleTextView(): TextView {
        return rootView!!.findViewById<TextView>(IdRes.lib_tv_header_title)
    }

    override fun getBackButton(): View {
        return rootView!!.findViewById(IdRes.lib_tv_back)
    }

    override fun getView(): View {
        return rootView!!.findViewById(IdRes.lib_rl_header_with_bar)
    }
}
