/*
 * Lets the user preview a photo, retake it, and upload it, then moves on to
 * HostAuthStatusActivity. The starting path comes from the "imgPath" extra, and a retake replaces
 * it. The upload button shows UploadProgressDialog and hands one UploadItem to a GuidePhotoImpl
 * that is built lazily, with listener objects that are given this activity. The activity stays
 * registered on EventBus from main() until onDestroy(). Both the skip path and onAuthFinished()
 * open the status screen with status "0", post AuthGuideEvent and finish.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.AvatarPicker
import app.NoDoubleClickListener
import app.callback.AIGestureDialogListener
import app.callback.AIGestureUploadListener
import app.callback.AiGestureResultListener
import app.res2.IdRes
import app.res2.LayoutRes
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.event.AuthGuideEvent
import com.galnovo.main.guide.GestureTipDialog
import com.galnovo.main.guide.GuidePhotoImpl
import com.galnovo.main.guide.SkipAuthEvent
import com.galnovo.main.guide.UploadFemaleEvent
import com.galnovo.main.guide.UploadProgressDialog
import report.EventReporter
import stats.PageStatEvent
import java.io.File
import picker.AvatarPickerListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.upload.UploadItem
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 *     desc   : AI扫脸手势
 * </pre>
 */
class AIGestureActivity: AbsActivity() {
    override fun getLayoutId(): Int {
        return LayoutRes.activity_ai_gesture
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    private var imgPath: String? = null
    /**
     * Counts upload taps; showGestureTip uses it to tell GestureTipDialog whether at least one tap
     * has happened.
     */
    var clickCount = 0
    private var uploadItem: UploadItem? = null
    private var photoUploader: GuidePhotoImpl? = null
    @JvmField
    var cameraHelper: AvatarPicker? = null
    @JvmField
    var progressDialog: UploadProgressDialog? = null

    override fun main() {
        imgPath = intent.getStringExtra("imgPath")
        // Paired with unregister in onDestroy, so SkipAuthEvent is only delivered while this
        // activity exists.
        EventBus.getDefault().register(this)

        cameraHelper = AvatarPicker(this)
        cameraHelper?.listener = object : AvatarPickerListener {
            override fun beforeCamera() { }
            override fun onSuccess(file: File?) {
                file?.let {
                    it.absolutePath?.let { imgPaths ->
                        imgPath = imgPaths
                        Glide.with(this@AIGestureActivity).load(imgPath).into(findViewById<ImageView>(IdRes.iv_pre_upload))
                    }
                }
            }
        }
        // Shows the photo passed in from the previous screen, if there is one; a retake later
        // loads into the same view.
        imgPath?.let { Glide.with(this@AIGestureActivity).load(it).into(findViewById<ImageView>(IdRes.iv_pre_upload)) }

        findViewById<Button>(IdRes.btn_ai_sdk).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                clickCount++
                //upload gesture photo
                progressDialog = UploadProgressDialog()
                progressDialog?.show(supportFragmentManager, "progressDialog")
                val file = File(imgPath!!)
                if (file.exists()) {
                    val uploadImg = UploadItem()
                    uploadImg.file = file
                    uploadItem = uploadImg
                    // The uploader and its upload listener are created on the first tap and reused
                    // afterwards; only the result listener is new for each upload.
                    if (photoUploader == null) {
                        photoUploader = GuidePhotoImpl(mContext)
                        photoUploader!!.setOnUploadPhotoListener(AIGestureUploadListener(this@AIGestureActivity))
                    }
                    photoUploader?.upload(listOf(uploadItem), true,AiGestureResultListener(this@AIGestureActivity))
                }
            }
        })
        findViewById<Button>(IdRes.btn_retake_photo).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                cameraHelper?.openCamera(false)
            }
        })
        findViewById<ImageView>(IdRes.iv_gesture_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * 显示手势提示弹窗
     * @param content    提示内容
     */
    fun showGestureTip(content: String?) {
        // The flag is true once the upload button has been tapped, e.g. clickCount 0 gives false
        // and 1 gives true.
        val fragment =
            GestureTipDialog(content, clickCount >= 1)
        fragment.show(supportFragmentManager, "GestureTipDialog")
        fragment.setGestureListener(AIGestureDialogListener(this))
    }

    companion object{
        const val DEFAULT_CODE = 0
    }

    /**
     * 跳过认证
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkipAuthEvent(event: SkipAuthEvent?) {
        //埋点
        EventReporter.report(PageStatEvent("01010000000", 23))
        //跳转认证状态界面
        startActivity(Intent(mContext, HostAuthStatusActivity::class.java).putExtra("status", "0"))
        // AuthGuideEvent is posted after the status screen is started, the same order
        // onAuthFinished uses.
        EventBus.getDefault().post(AuthGuideEvent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The photo step is over: tells that a photo was uploaded and shows the verification status,
     * as skipping does.
     */
    fun onAuthFinished() {
        // Unlike the skip path, this posts UploadFemaleEvent before the shared navigation steps
        // and reports no page stat.
        postUploadFemaleEvent()
        startActivity(Intent(mContext, HostAuthStatusActivity::class.java).putExtra("status", "0"))
        EventBus.getDefault().post(AuthGuideEvent())
        finish()
    }

    /**
     * 发送女生上传事件
     */
    fun postUploadFemaleEvent() {
        // A fresh event on each call; the flag is set before posting, so subscribers read it as
        // true.
        val femaleEvent = UploadFemaleEvent()
        femaleEvent.isUploadFemale = true
        EventBus.getDefault().post(femaleEvent)
    }
}
