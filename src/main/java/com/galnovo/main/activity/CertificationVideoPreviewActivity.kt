/*
 * Plays a certification video in a looping AliPlayer and, depending on the EXTRA_VIDEO_STATE
 * extra, offers a Complete button, a Replace button or no action. For a local video, Complete
 * opens a progress dialog that cannot be cancelled, saves the first frame as a JPEG beside the
 * video, compresses it with Luban and hands it to VideoCompressCallback. uploadFile then sends the
 * video and the cover together through a VideoUploader that is created on first use. The player,
 * dialog, uploader and videoPath are public fields that callback classes can reach. videoPath is
 * only filled near the end of initNestedContent, so anything that reads it must run after that.
 */
package com.galnovo.main.activity

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.callback.CertVideoRenderListener
import app.callback.CertificationSurfaceCallback
import app.callback.CertificationVideoSubmitCallback
import app.callback.JpgThumbnailRenamer
import app.callback.VideoCompressCallback
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.CertificationVideoReselectEvent
import app.config.CommonAppConfig
import org.greenrobot.eventbus.EventBus
import image.ImageLoader
import app.NoDoubleClickListener
import videoupload.UploadRequest
import res.R
import upload.UploadTask
import upload.VideoUploader
import top.zibin.luban.Luban
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CertificationVideoPreviewActivity : CommonBaseActivity() {
    /**
     * Holds the source path or URL from EXTRA_VIDEO_PATH with backslashes removed. Both the cover
     * extraction and uploadFile read it, and uploadFile assumes it is non-null.
     */
    var videoPath: String? = null
    /**
     * Holds the progress dialog of the Complete flow. showPublishError only changes it while it is
     * non-null and clears it after dismissing it.
     */
    @JvmField var publishDialog: AppCompatDialog? = null
    /**
     * Created on the first uploadFile call and reused for later uploads from this screen.
     */
    var uploader: UploadTask? = null
    /**
     * Released and set to null in onDestroy, so every use goes through safe calls.
     */
    var player: AliPlayer? = null
    lateinit var surfaceView: SurfaceView
    lateinit var thumb: ImageView
    lateinit var loadingView: ProgressBar
    lateinit var topRightButton: TextView


    override fun getLayoutId(): Int = R.layout.activity_certification_video_preview

    override fun isStatusBarWhite() = true

    override fun canSwipeBack() = false

    override fun isFullScreenPhoto() = true

    override fun initNestedContent() {
        super.initNestedContent()

        // 关闭按钮
        findViewById<View>(R.id.close_button).setOnClickListener { finish() }

        thumb = findViewById(R.id.video_thumb)
        loadingView = findViewById(R.id.loading)
        topRightButton = findViewById(R.id.top_right_button)
        val tips = findViewById<TextView>(R.id.tips)

        // 根据状态显示不同内容
        val videoState = intent.getStringExtra("EXTRA_VIDEO_STATE")
        // A missing or unrecognised state matches no branch, so the tips, button and thumbnail
        // keep their layout defaults while the video still plays.
        when (videoState) {
            "VIDEO_STATE_LOCAL" -> {
                // 本地视频：显示"完成"按钮和提示
                thumb.visibility = View.GONE
                // For local files the thumbnail and loading views are hidden, so only the player
                // surface shows the video.
                loadingView.visibility = View.GONE
                tips.text = getString(R.string.certification_video_upload_tips)
                topRightButton.text = getString(R.string.complete)
                topRightButton.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // 显示自定义发布弹窗
                        publishDialog = AppCompatDialog(this@CertificationVideoPreviewActivity, R.style.dialog)
                        publishDialog!!.setContentView(R.layout.dialog_feed_publish_loading)
                        val dialogTips = publishDialog!!.findViewById<TextView>(R.id.tips)
                        dialogTips?.text = getString(R.string.feed_publishing_tips)
                        publishDialog!!.setCancelable(false)
                        publishDialog!!.setCanceledOnTouchOutside(false)
                        publishDialog!!.show()

                        val videoFilePath = videoPath
                        // 生成封面图片
                        var mediaMetadataRetriever: MediaMetadataRetriever? = null
                        // If frame extraction fails, the error is logged and the result is null,
                        // which later leads to the cover-failed error. The retriever is released
                        // in finally whether or not a frame was read.
                        val videoCover: Bitmap? = try {
                            mediaMetadataRetriever = MediaMetadataRetriever()
                            mediaMetadataRetriever.setDataSource(videoFilePath)
                            mediaMetadataRetriever.getFrameAtTime(0, 3)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } finally {
                            mediaMetadataRetriever?.release()
                        }

                        var file: File? = null
                        if (videoCover != null) {
                            //将视频封面保存在视频目录下
                            val coverPath = videoFilePath?.let { if (it.endsWith(".mp4")) it.removeSuffix(".mp4") + ".jpg" else "$it.jpg" }
                            val coverFile = File(coverPath)
                            // The stream is closed again in finally, so a failed compress still
                            // releases it. A second close after a successful write does nothing
                            // for FileOutputStream.
                            var ousVodeo: FileOutputStream? = null
                            try {
                                ousVodeo = FileOutputStream(coverFile)
                                videoCover.compress(Bitmap.CompressFormat.JPEG, 100, ousVodeo)
                                ousVodeo.flush()
                                ousVodeo.close()
                                // file is set only after the JPEG has been written and closed, so
                                // any write error leaves it null.
                                file = coverFile
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                try {
                                    ousVodeo?.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                            // The bitmap is recycled whether or not saving worked, because only
                            // the file on disk is used from here on.
                            videoCover.recycle()
                        }

                        // Without a cover the upload is not attempted. The dialog switches to its
                        // error state and closes itself after one second.
                        if (file == null) {
                            val tip = getString(R.string.video_cover_img_failed)
                            showPublishError(tip)
                            return
                        }

                        // Luban writes the compressed cover into CommonAppConfig.IMAGE_DIR and
                        // names it through JpgThumbnailRenamer. ignoreBy(8) sets the size
                        // threshold below which Luban leaves the file uncompressed. The result
                        // goes to VideoCompressCallback together with the original cover file.
                        val builder = Luban.with(this@CertificationVideoPreviewActivity)
                        builder.load(file)
                        builder.ignoreBy(8)
                        builder.setTargetDir(CommonAppConfig.IMAGE_DIR)
                        builder.setRenameListener(JpgThumbnailRenamer)
                        builder.setCompressListener(VideoCompressCallback(this@CertificationVideoPreviewActivity, file))
                        builder.launch()
                    }
                })
            }
            "VIDEO_STATE_UNDER_REVIEW" -> {
                // 审核中：显示提示、不显示按钮，显示封面
                tips.text = getString(R.string.certification_video_under_review)
                // Under review there is no action button, but the remote cover is still loaded
                // into the thumbnail.
                topRightButton.visibility = View.GONE
                // 加载封面图片
                loadCoverImage()
            }
            "VIDEO_STATE_PUBLISHED" -> {
                // 已发布：显示"替换"按钮，隐藏提示，显示封面
                tips.visibility = View.GONE
                topRightButton.text = getString(R.string.replace)
                topRightButton.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // 替换：发送重新选择视频的事件
                        EventBus.getDefault().post(CertificationVideoReselectEvent())
                        finish()
                    }
                })
                // 加载封面图片
                loadCoverImage()
            }
        }

        surfaceView = findViewById(R.id.surfaceView)

        // 创建播放器
        player = AliPlayerFactory.createAliPlayer(this)
        // Auto-play and looping keep the preview running continuously. ASPECT_FILL fills the
        // surface and may crop the edges of the video.
        player?.isAutoPlay = true
        player?.setVolume(1f)
        player?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
        player?.isLoop = true

        // Playback is cached in the app's cache directory, with mMaxDurationS set to 100 and
        // mMaxSizeMB set to 200.
        val cacheConfig = CacheConfig()
        cacheConfig.mEnable = true
        cacheConfig.mMaxDurationS = 100
        cacheConfig.mDir = cacheDir.absolutePath
        cacheConfig.mMaxSizeMB = 200
        player?.setCacheConfig(cacheConfig)

        // The config is read, changed and written back with setConfig. The values are a 5000
        // network timeout, 2 retries, and buffer durations of 50000 (max), 3000 (high) and 500
        // (start). If player were null, config would also be null and nothing would be applied.
        val config = player?.config
        config?.mNetworkTimeout = 5000
        config?.mNetworkRetryCount = 2
        config?.mMaxBufferDuration = 50000
        config?.mHighBufferDuration = 3000
        config?.mStartBufferDuration = 500
        player?.setConfig(config)

        // 渲染监听
        player?.setOnRenderingStartListener(CertVideoRenderListener(this))

        // SurfaceView回调
        surfaceView.holder.addCallback(CertificationSurfaceCallback(this))

        // 设置视频源
        try {
            // Any exception while setting up the source is only logged, and the screen stays open
            // without playback.
            val urlSource = UrlSource()
            videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH")?.replace("\\", "")
            urlSource.setUri(videoPath)
            player?.setDataSource(urlSource)
            player?.prepare()
            player?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 加载封面图片 */
    fun loadCoverImage() {
        // Nothing is loaded for a null or empty cover URL, so the thumbnail keeps its layout
        // default.
        val coverUrl = intent.getStringExtra("EXTRA_VIDEO_COVER_URL")
        if (!coverUrl.isNullOrEmpty()) {
            ImageLoader.display(this, coverUrl, thumb)
        }
    }

    /** 显示错误信息并关闭弹窗 */
    fun showPublishError(errorMsg: String) {
        // Does nothing until the Complete flow has created a dialog.
        if (publishDialog != null) {
            val tips = publishDialog!!.findViewById<TextView>(R.id.tips)
            tips?.text = errorMsg
            val loadingView = publishDialog!!.findViewById<View>(R.id.loadingView)
            loadingView?.visibility = View.GONE
            val statusIcon = publishDialog!!.findViewById<ImageView>(R.id.status_icon)
            statusIcon?.setImageResource(R.drawable.icon_circle_close)
            statusIcon?.visibility = View.VISIBLE
            // Posting through the button's view keeps the error visible for 1000 ms. If the
            // activity is finishing by then, the dialog is left as it is.
            topRightButton.postDelayed({
                if (!isFinishing) {
                    publishDialog?.dismiss()
                    publishDialog = null
                }
            }, 1000)
        }
    }

    /**
     * Pausing here and restarting in onResume ties playback to the activity being in the
     * foreground. After onDestroy both calls are skipped because player is null.
     */
    override fun onPause() {
        player?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        player?.start()
    }

    /**
     * stop and then release free the player, and setting the field to null makes any later
     * lifecycle calls skip it.
     */
    override fun onDestroy() {
        player?.stop()
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        /**
         * 上传视频文件和封面
         */
        fun uploadFile(activity: CertificationVideoPreviewActivity, file: File) {
            // The uploader is created once per activity instance, after
            // CommonAppConfig.getInstance().init() has run.
            if (activity.uploader == null) {
                CommonAppConfig.getInstance().init()
                activity.uploader = VideoUploader()
            }
            // The request pairs the video file at videoPath with the given cover file, and the
            // result is reported to a CertificationVideoSubmitCallback for this activity.
            activity.uploader?.upload(UploadRequest(File(activity.videoPath!!), file), CertificationVideoSubmitCallback(activity))
        }
    }
}
