/*
 * Entry screen for video verification. On its first use, the take-video button shows a one-time
 * tip dialog; after that it goes straight to a check of four permissions. checkPermissionsAndEnter
 * either opens HostLocalVideoActivity, forwarding this activity's extras, and finishes, or asks
 * permissionHelper for the permissions through HostVerifyPermissionCallback. permissionHelper is
 * created in main and released in onDestroy, so the check does nothing if it runs outside that
 * window.
 */
package com.galnovo.main.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.galnovo.common.arch.AbsActivity
import com.galnovo.main.guide.AddMediaTipDialog
import app.callback.HostVerifyAddMediaListener
import app.callback.HostVerifyPermissionCallback
import permission.ProcessResultUtil
import prefs.PreferenceWriter
import res.IdRes
import app.res2.LayoutRes
import app.AppPreferences
import app.AppRouter
import app.NoDoubleClickListener

//视频认证引导页面(进入页面)
class HostVerifyBeforeActivity : AbsActivity() {

    //资源
    var permissionHelper: ProcessResultUtil? = null

    companion object{
        //参数
        const val NONE_CODE = 0           //没有

        @JvmStatic
        fun checkPermissionsAndEnter(mActivity:HostVerifyBeforeActivity){
            // All four permissions must already be granted; if any one is missing, all four are
            // requested together.
            if (AppRouter.hasPermission(
                    mActivity.mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                && AppRouter.hasPermission(
                    mActivity.mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                && AppRouter.hasPermission(mActivity.mContext, Manifest.permission.CAMERA)
                && AppRouter.hasPermission(mActivity.mContext, Manifest.permission.RECORD_AUDIO)
            ) {
                val intent = Intent(mActivity.mContext, HostLocalVideoActivity::class.java)
                // Every extra of the incoming intent is copied, so the next screen receives the
                // same parameters this screen was opened with.
                val bundle = mActivity.intent?.extras
                if(null!=bundle){
                    intent.putExtras(bundle)
                }
                mActivity.startActivity(intent)
                mActivity.finish()
            } else {
                mActivity.permissionHelper?.requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                    ),
                    HostVerifyPermissionCallback(mActivity)
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_before_host_verify
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun main() {
        //资源
        permissionHelper = ProcessResultUtil(this)
        //拍摄视频
        findViewById<Button>(IdRes.btn_take_video).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                // The preference holds its own key name as a marker. The first tap finds it
                // absent, writes it and shows the tip; every later tap finds it present and goes
                // straight to the permission check.
                val isShow = if ("isFirstUploadVideo" == AppPreferences.getInstance().preferences.getString("isFirstUploadVideo", "")) {
                    false
                } else {
                    PreferenceWriter.putString(
                        AppPreferences.getInstance().preferences, "isFirstUploadVideo",
                        "isFirstUploadVideo"
                    )
                    true
                }
                if (isShow) {
                    val tipDialog = AddMediaTipDialog()
                    tipDialog.show(supportFragmentManager, "AddVideoMediaTipDialog")
                    // On the first tap, this branch does not call checkPermissionsAndEnter; the
                    // sure listener receives this activity instead.
                    tipDialog.setSureListener(HostVerifyAddMediaListener(this@HostVerifyBeforeActivity))
                } else {
                    checkPermissionsAndEnter(this@HostVerifyBeforeActivity)
                }
            }
        })
        //退出
        findViewById<ImageView>(IdRes.iv_before_back).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy.
        permissionHelper?.release()
        super.onDestroy()
    }

}
