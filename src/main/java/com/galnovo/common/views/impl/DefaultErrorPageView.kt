/*
 * Full-view error page for failed loads. init inflates the error layout into this view and keeps a
 * reference to its tips text. A refresh listener is bound as a click on the whole layout, and
 * setTips changes the message shown.
 */
package com.galnovo.common.views.impl

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.config.IdRes
import app.config.LayoutRes
import widget.ErrorPageView
import widget.ErrorPageView.OnRefreshListener

class DefaultErrorPageView constructor(context: Context) : LinearLayout(context), ErrorPageView {
    @JvmField
    var tipsView: TextView
    @JvmField
    var refreshListener: OnRefreshListener? = null

    init {
        inflate(context, LayoutRes.lib_view_network_error, this)
        tipsView = findViewById<TextView>(IdRes.lib_error_view_tips)
    }

    override fun getView(): DefaultErrorPageView {
        return this
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
        // A tap anywhere on the page triggers refresh. A null listener still installs a click
        // handler, which then does nothing.
        setOnClickListener(RefreshClickListener(listener))
    }

    fun setTips(tips: String) {
        tipsView.setText(tips)
    }

    class RefreshClickListener constructor(@JvmField val listener: OnRefreshListener?) :
        OnClickListener {
        override fun onClick(view: View?) {
            listener?.onRefresh()
        }
    }

    override fun onStateChanged(state: Int) {
    }
}
