package app.recharge.option

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res3.ChatV2Ids

/**
 * A dialog drawn as a view over a screen's own content: show() inflates layoutId into parentView
 * and binds it in initViews(); its confirm button (id btn_confirm) submits; dismiss() removes it.
 * While shown it gets the screen's back presses first through consumeBackPressed().
 */
abstract class BaseDialogView(val context: Context, val parentView: ViewGroup) {
    abstract val layoutId: Int

    lateinit var rootView: View
        private set

    val handler = Handler(Looper.getMainLooper())

    var isShowing = false
        private set

    fun show() {
        if (isShowing) return
        rootView = LayoutInflater.from(context).inflate(layoutId, parentView, false)
        parentView.addView(rootView)
        isShowing = true
        initViews()
    }

    open fun initViews() {
        rootView.findViewById<View>(ChatV2Ids.btn_confirm)?.setOnClickListener { submit() }
    }

    /** What the confirm button does. */
    open fun submit() {}

    fun dismiss() {
        if (!isShowing) return
        isShowing = false
        handler.removeCallbacksAndMessages(null)
        parentView.removeView(rootView)
        onDestroy()
    }

    /** True when the shown dialog took the back press. */
    fun consumeBackPressed(): Boolean = isShowing && onBackPressed()

    open fun onBackPressed(): Boolean = false

    open fun onDestroy() {}
}
