/*
 * Shows a screen whose button opens the camera through AvatarPicker. When a photo file comes back,
 * its absolute path is passed as the "imgPath" extra to AIGestureActivity and this screen closes.
 * The back image only finishes the activity.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.AvatarPicker
import app.NoDoubleClickListener
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.common.arch.AbsActivity
import picker.AvatarPickerListener
import java.io.File

/**
 * <pre>
 *     desc   : AI认证前的权限检查页面
 * </pre>
 */
class AIBeforeActivity: AbsActivity() {
    override fun getLayoutId(): Int {
        return LayoutRes.activity_ai_before
    }

    private var cameraHelper: AvatarPicker? = null
    override fun isStatusBarWhite(): Boolean {
        return true
    }
    override fun main() {
        super.main()
        // The picker is built in main() and kept in a field, so the button's click can reach it
        // later; a null picker turns the click into a no-op.
        cameraHelper = AvatarPicker(this)
        cameraHelper?.listener = object : AvatarPickerListener {
            override fun beforeCamera() { }
            override fun onSuccess(file: File?) {
                // A null file or path leaves the user on this screen; only a real path moves
                // forward.
                file?.let {
                    it.absolutePath?.let { imgPath ->
                        val intent = Intent(this@AIBeforeActivity,AIGestureActivity::class.java)
                        intent.putExtra("imgPath", imgPath)
                        startActivity(intent)
                        // Finishing removes this screen from the back stack, so going back from
                        // the gesture screen does not return here.
                        finish()
                    }
                }
            }
        }
        findViewById<Button>(IdRes.btn_check_permission).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                cameraHelper?.openCamera(false)
            }
        })
        findViewById<ImageView>(IdRes.iv_before_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
