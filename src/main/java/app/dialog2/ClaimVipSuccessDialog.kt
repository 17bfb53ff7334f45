/*
 * Shows a full-screen success view over a translucent backdrop that closes itself after a fixed
 * delay. onCreateView inflates the layout and posts the dismiss task on the root view.
 * onDestroyView removes that same task so it cannot fire once the view is gone. A key listener
 * swallows the back key.
 */
package app.dialog2

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import dialog.CommonDialogFragment
import res.R

class ClaimVipSuccessDialog : CommonDialogFragment() {

    private lateinit var rootView: View
    /**
     * Created once so the exact instance posted in onCreateView is the one removed in
     * onDestroyView.
     */
    private val dismissRunnable = DismissRunnable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnKeyListener(BackKeyListener())
        }
        // The fragment-level call also sets the dialog's cancelable flag when a dialog exists, so
        // the dialog ends up cancelable; back stays blocked by the key listener.
        setCancelable(true)
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(resources.getColor(R.color.color_80000000))
        )
        // Inflated with no parent, so layout params on the layout's root element are not applied.
        rootView = inflater.inflate(R.layout.dialog_claim_free_vip_success, null)
        // Closes itself 1000 ms after the view is created, with no user action needed, also when
        // the screen has saved its state by then.
        rootView.postDelayed(dismissRunnable, 1000)
        return rootView
    }

    override fun onDestroyView() {
        // Runs before super; rootView is always set here because onDestroyView follows
        // onCreateView.
        rootView.removeCallbacks(dismissRunnable)
        super.onDestroyView()
    }

    private class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true consumes both the down and up events for back only; every other key
            // falls through to default handling.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
