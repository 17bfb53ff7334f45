/*
 * Shows the new-user VIP layout as a full-screen, title-less dialog over a translucent backdrop.
 * Its claim button hands this fragment to CallbackClickListener. onCreate sets the full-screen
 * style before the dialog is built, and onCreateView then configures that dialog and inflates the
 * layout.
 */
package app.dialog2

import android.graphics.drawable.ColorDrawable
import dialog.CommonDialogFragment
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes

class NewUserVipDialog: CommonDialogFragment() {

    lateinit var rootView: android.view.View
    var dismissCallback: ((CommonDialogFragment) -> Unit)? = null

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        dialog?.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // BackKeyListener consumes the back key, so back presses never reach the dialog's default
        // handling.
        dialog?.setOnKeyListener(BackKeyListener())
        setCancelable(true)
        dialog?.window
            ?.setBackgroundDrawable(ColorDrawable(resources.getColor(ColorRes.color_80000000)))
        rootView = inflater.inflate(LayoutRes.dialog_new_user_free_vip, null)
        rootView.findViewById<android.view.View>(IdRes.claim_button)
            .setOnClickListener(CallbackClickListener(this))
        return rootView
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the theme to apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class BackKeyListener: android.content.DialogInterface.OnKeyListener {
        override fun onKey(
            dialog: android.content.DialogInterface?,
            keyCode: Int,
            event: android.view.KeyEvent?
        ): Boolean {
            // Returning true for KEYCODE_BACK consumes both its down and up events. Every other
            // key is passed on.
            return keyCode == android.view.KeyEvent.KEYCODE_BACK
        }
    }
}
