/*
 * Shows the user's certification video status and lets them pick a new video. initNestedContent
 * binds the views, starts the spinner and calls loadCertificationStatus, whose server status
 * chooses one of three layouts: add video, draft, or published. Both the update button and the add
 * area call selectVideo, which asks for permissions and then opens a video picker for a result.
 * onActivityResult passes the first chosen path to the preview screen. EventBus events only set
 * flags, and onResume acts on those flags, so the subscription opened in main must be closed in
 * onDestroy.
 */
package com.galnovo.main.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.NoDoubleClickListener
import app.PermissionMessage
import app.WordUtil
import app.callback.CertificationPreviewClickListener
import app.callback.MediaPickCallback
import app.callback.NoOpBooleanListener
import capture.CaptureOutputConfig
import app.config.CommonAppConfig
import app.dialog.ConfirmDialog
import engine.ImageEngine
import image.ImageLoader
import org.greenrobot.eventbus.EventBus
import support.PickerHost
import app.listener.PermissionCallback
import permission.ProcessResultUtil
import app.purchase.UploadLimitConfig
import app.resources2.MediaPickerBuilder
import app.resources2.MediaType
import com.alibaba.fastjson.JSON
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.CertificationVideoPublishSuccessEvent
import com.galnovo.common.event.CertificationVideoReselectEvent
import com.galnovo.common.http.HttpClient
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CertificationVideoActivity : CommonBaseActivity() {

    /**
     * Set by the reselect event and cleared in onResume, which then reopens the picker once while
     * the screen is in front.
     */
    private var needsReselect = false
    /**
     * Set by the publish-success event and cleared in onResume, which then reloads the status.
     */
    private var needsRefresh = false
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var container: ConstraintLayout // overall container
    lateinit var curVideoGroup: Group
    lateinit var videoCover: ImageView
    lateinit var updateButton: TextView
    lateinit var reviewStatus: TextView
    lateinit var addVideoGroup: Group
    private lateinit var processResultUtil: ProcessResultUtil
    @JvmField var videoAuth: String? = null
    /**
     * Cover image source from "video_banner", loaded into videoCover by both video states.
     */
    private var videoBanner: String? = null


    /**
     * Posts uid and token, then maps the returned "status" onto a layout. A status outside the
     * four handled cases leaves the views as they were.
     */
    private fun loadCertificationStatus() {
        HttpClient.getInstance()
            .noArrayDataPost("AuthVideo.Edit", "getCertificationVideo")
            .params("uid", CommonAppConfig.getInstance().uid)
            .params("token", CommonAppConfig.getInstance().token)
            .execute(object : NoArrayDataHttpCallback() {

                override fun onSuccess(code: Int, msg: String?, data: String?) {
                    // On a non-zero code, or while the activity is finishing, views are not
                    // touched. onFinish still runs to stop the spinner.
                    if (code != 0 || isFinishing) {
                        return
                    }
                    val json = JSON.parseObject(data)
                    val status = json.getString("status")
                    // Example: "reject" with an empty video_auth shows the add-video layout, while
                    // "reject" with a non-empty video_auth shows the published layout with its
                    // update button.
                    when (status) {
                        "none" -> {
                            showAddVideoState()
                        }
                        "draft" -> {
                            // Draft state: the cover and review label show while the update button
                            // and add area are hidden, so no new pick can start from this layout.
                            // Cover taps go to CertificationPreviewClickListener instead of the
                            // published preview.
                            videoAuth = json.getString("video_auth")
                            videoBanner = json.getString("video_banner")
                            container.visibility = View.VISIBLE
                            curVideoGroup.visibility = View.VISIBLE
                            ImageLoader.load(this@CertificationVideoActivity, videoBanner, videoCover)
                            videoCover.setOnClickListener(CertificationPreviewClickListener(this@CertificationVideoActivity))
                            updateButton.visibility = View.GONE
                            reviewStatus.visibility = View.VISIBLE
                            addVideoGroup.visibility = View.GONE
                        }
                        "publish" -> {
                            videoAuth = json.getString("video_auth")
                            videoBanner = json.getString("video_banner")
                            showPublishedVideoState()
                        }
                        "reject" -> {
                            videoAuth = json.getString("video_auth")
                            videoBanner = json.getString("video_banner")
                            if (!TextUtils.isEmpty(videoAuth)) {
                                showPublishedVideoState() // stay in the published state
                            } else {
                                showAddVideoState() // show the add-video page
                            }
                        }
                    }
                }

                // Clearing the spinner here instead of in onSuccess means the early return above
                // still stops it.
                override fun onFinish() {
                    super.onFinish()
                    swipeRefreshLayout.isRefreshing = false
                }
            })
    }

    /**
     * Only an OK result for REQUEST_CODE_PHOTO is handled. Any other code or result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHOTO) {
                data!!
                data.getBooleanExtra("extra_result_original_enable", false).toString()
                val select: java.util.ArrayList<String>? = data.getStringArrayListExtra("extra_result_selection_path")
                // Only the first selected path is sent, and the preview opens in local mode. A
                // missing or empty list starts nothing.
                select?.apply { if (!this.isNullOrEmpty()) {
                        val intent = Intent(this@CertificationVideoActivity, CertificationVideoPreviewActivity::class.java)
                        intent.putExtra("EXTRA_VIDEO_PATH", this[0])
                        intent.putExtra("EXTRA_VIDEO_STATE", "VIDEO_STATE_LOCAL")
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    /**
     * processResultUtil is created here, so selectVideo depends on this method having run.
     * onDestroy guards the case where it never did.
     */
    override fun initNestedContent() {
        super.initNestedContent()
        findViewById<View>(R.id.back_button).setOnClickListener {
            finish()
        }
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            loadCertificationStatus()
        }
        container = findViewById(R.id.container)
        curVideoGroup = findViewById(R.id.cur_video_group)
        videoCover = findViewById(R.id.video_thumb)
        updateButton = findViewById(R.id.update_button)
        updateButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                selectVideo()
            }

        })
        reviewStatus = findViewById(R.id.video_review_status)
        addVideoGroup = findViewById(R.id.add_video_group)
        val addVideoArea = findViewById<View>(R.id.add_video_area)
        addVideoArea.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                selectVideo()
            }

        })
        processResultUtil = ProcessResultUtil(this)
        // setRefreshing(true) does not fire the refresh listener, so the first load is called
        // directly after showing the spinner.
        swipeRefreshLayout.isRefreshing = true
        loadCertificationStatus()
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    /**
     * Each flag is cleared before it is acted on, so one event leads to at most one picker launch
     * or reload.
     */
    override fun onResume() {
        super.onResume()
        if (needsReselect) {
            needsReselect = false;
            selectVideo();
        }
        if (needsRefresh) {
            needsRefresh = false;
            // If a load is already running, no second request is sent. That running load shows the
            // latest status.
            if (!swipeRefreshLayout.isRefreshing) {
                loadCertificationStatus();
            }
        }
    }

    /**
     * Storage, camera and audio permissions are requested together. Only a granted result opens
     * the video-only, one-column picker, and its result comes back through onActivityResult under
     * REQUEST_CODE_PHOTO.
     */
    private fun selectVideo() {
        processResultUtil.requestPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ),
            object : PermissionCallback<Boolean>() {
                override fun onGranted(granted: Boolean) {
                    if (granted) {
                        val captureConfig = CaptureOutputConfig(
                            true,
                            WordUtil.getString(R.string.FILE_PROVIDER),
                            "oye"
                        )
                        MediaPickerBuilder(PickerHost(this@CertificationVideoActivity), MediaType.ofVideo(), false)
                            .setShowCamera(false)
                            .setShowGif(false)
                            .captureConfig(captureConfig)
                            .setSelectionMode(1)
                            .setUploadLimit(
                                UploadLimitConfig(
                                    10000,
                                    15 * 1000,
                                    25 * 1024 * 1024
                                )
                            )
                            .thumbnailSize(resources.getDimensionPixelSize(R.dimen.dp_118))
                            .gridColumns(1)
                            .aspectRatio(0.85f)
                            .imageEngine(ImageEngine())
                            .imageCallback(MediaPickCallback)
                            .showOriginalToggle(false)
                            .setPreviewEnabled(true)
                            .setMaxCount(10)
                            .setShowPreview(true)
                            .selectionListener(NoOpBooleanListener.INSTANCE)
                            .startForResult(REQUEST_CODE_PHOTO)
                    }
                }

                // A settings dialog appears only when the denial is not immediate and the first
                // permission list is not empty. Otherwise a denial shows nothing.
                override fun onDenied(immediate: Boolean, permissions: List<List<String>>) {
                    if (!immediate && permissions[0].isNotEmpty()) {
                        val title = getString(R.string.permission_setting_tip)
                        val message = PermissionMessage.buildPermissionText(permissions)
                        val cancel = getString(R.string.cancel)
                        val set = getString(R.string.main_me_v2_item_title_setting)
                        // The confirm button runs OpenAppSettingsAction for this activity, and the
                        // dialog is shown under the tag "ShowPhoto".
                        ConfirmDialog.newInstance(
                            title,
                            message,
                            cancel,
                            set,
                            SettingsDialogListener.INSTANCE,
                            OpenAppSettingsAction(this@CertificationVideoActivity)
                        )
                            .show(supportFragmentManager, "ShowPhoto")
                    }
                }
            })
    }

    /**
     * Used for "none" and for "reject" with no existing video. Only the add area shows, so tapping
     * it is the only way to pick.
     */
    private fun showAddVideoState() {
        container.visibility = View.VISIBLE
        curVideoGroup.visibility = View.GONE
        updateButton.visibility = View.GONE
        reviewStatus.visibility = View.GONE
        addVideoGroup.visibility = View.VISIBLE
    }

    /**
     * The cover opens the preview in published mode with videoAuth, and the visible update button
     * lets the user pick a replacement.
     */
    private fun showPublishedVideoState() {
        container.visibility = View.VISIBLE
        curVideoGroup.visibility = View.VISIBLE
        // videoBanner must already be set by the caller. Both status branches assign it just
        // before calling here.
        ImageLoader.load(this@CertificationVideoActivity, videoBanner, videoCover)
        videoCover.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                val intent = Intent(this@CertificationVideoActivity, CertificationVideoPreviewActivity::class.java)
                intent.putExtra("EXTRA_VIDEO_PATH", videoAuth)
                intent.putExtra("EXTRA_VIDEO_STATE", "VIDEO_STATE_PUBLISHED")
                this@CertificationVideoActivity.startActivity(intent)
            }
        })
        updateButton.visibility = View.VISIBLE
        reviewStatus.visibility = View.GONE
        addVideoGroup.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_certification_video
    }

    /**
     * Registration must happen before the subscriber methods below can receive events. It is
     * paired with unregister in onDestroy.
     */
    override fun main() {
        super.main()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // processResultUtil is lateinit, and this check stops onDestroy from reading it when
        // initNestedContent never ran.
        if (::processResultUtil.isInitialized) {
            processResultUtil.release()
        }
        super.onDestroy()
    }


    /**
     * Runs on the main thread. It only sets a flag and leaves the reload to onResume, and does
     * nothing once the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCertificationVideoPublishSuccessEvent(event: CertificationVideoPublishSuccessEvent) {
        if (!isFinishing) {
            needsRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCertificationVideoReselectEvent(event: CertificationVideoReselectEvent) {
        if (!isFinishing) {
            needsReselect = true;
        }
    }

    companion object {
        /**
         * Request code sent with startForResult in selectVideo and matched in onActivityResult.
         */
        private const val REQUEST_CODE_PHOTO = 25
        const val NO_ACTION = 0;
    }

}
