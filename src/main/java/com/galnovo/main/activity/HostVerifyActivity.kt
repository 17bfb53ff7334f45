/*
 * Shows a recorded verification video, plays it on a SurfaceView through an AliPlayer, and submits
 * it with a cover image taken from its first frame. main reads the video path and verifyStatus
 * from the intent, configures the player and its listeners, registers for EventBus, fetches the
 * ConfigBean and wires the buttons. The play icon and the root layout toggle between playing and
 * paused; isFirstPlay decides whether a tap must set the data source or only resume. Submitting
 * writes the first frame as a JPEG, compresses it with Luban and passes the result to
 * HostVerifyFileCallback. onStop and onNewIntent reset isFirstPlay and isReplaying, so the next
 * play tap loads the source again.
 */
package com.galnovo.main.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import callback.ResultCallback as PermissionCallback
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.PlayerConfig
import com.aliyun.player.source.UrlSource
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.bean.ConfigBean
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.guide.RefuseRetakeVideoEvent
import com.galnovo.main.guide.SuccessRetakeVideoEvent
import app.config.CommonAppConfig
import app.resources.StringIds
import org.greenrobot.eventbus.EventBus
import app.callback.HostVerifyCompletionListener
import app.callback.HostVerifyErrorListener
import app.callback.HostVerifyFileCallback
import app.callback.HostVerifyInfoListener
import app.callback.HostVerifyLoadingListener
import app.callback.HostVerifyPlayerListener
import app.callback.HostVerifyRenderListener
import app.callback.HostVerifySurfaceCallback
import app.callback.HostVerifyCallback2 as HostVideoUploadCallback
import app.callback.ImageNameRenamer
import image.ImageLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.zibin.luban.Luban
import res.IdRes
import app.res2.LayoutRes
import upload.UploadTask
import upload.VideoUploader
import app.NoDoubleClickListener
import app.ToastUtil
import app.WordUtil
import videoupload.UploadRequest

//视频认证页面
class HostVerifyActivity : AbsActivity() {

    //数据
    @JvmField
    var hostVideoPath: String? = null           //视频地址
    /**
     * Stays null until fetchConfig delivers its result; until then the submit button does nothing.
     */
    var configBean: ConfigBean? = null          //配置
    /**
     * Created in main and set to null in onDestroy, which is why every later call goes through ?.
     * or !!.
     */
    var player: AliPlayer? = null               //播放器
    /**
     * When true, the next play tap seeks to 0 before starting and then clears it; onStop and
     * onNewIntent also clear it.
     */
    var isReplaying:Boolean = false             //重播
    @JvmField
    var playPositionMs:Long = 0                 //播放位置
    /**
     * 0 when the intent carries no usable status; 1 or 2 from the "verifyStatus" extra, and
     * overwritten by the EventBus handlers (2 on SuccessRetakeVideoEvent, 1 on
     * RefuseRetakeVideoEvent).
     */
    @JvmField
    var verifyStatus:Int = NONE_CODE            //认证状态

    var isUploading = false
    /**
     * Created on each submit tap and set back to null by dismissLoadingDialog.
     */
    @JvmField
    var loadingDialog:Dialog?=null
    @JvmField
    var firstStartReported = false
    /**
     * Holds the VideoUploader started by uploadHostVideo.
     */
    var uploadTask: UploadTask? = null

    /**
     * True means the player has no source yet, so the next play tap must call setDataSource and
     * prepare.
     */
    var isFirstPlay = true

    companion object{
        //参数
        const val NONE_CODE = 0

        /**
         * 上传视频
         */
        fun uploadHostVideo(mActivity:HostVerifyActivity,coverFile: File){
            // Uploads the file at hostVideoPath together with coverFile and keeps the uploader in
            // uploadTask; hostVideoPath must be non-null here, or the !! throws.
            val videoUploader = VideoUploader()
            mActivity.uploadTask = videoUploader
            videoUploader.upload(UploadRequest(File(mActivity.hostVideoPath!!),
                coverFile),
                HostVideoUploadCallback(mActivity))
        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_host_verify
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun main() {
        //参数
        val mIntent = intent
        // If the extra is absent, the path stays null: no cover is loaded, and both the play tap
        // and the submit tap do nothing because they check for an empty path.
        hostVideoPath = mIntent.getStringExtra("isHostVideoPath")
        val bundleExtra = mIntent.extras
        if(null != bundleExtra) {
            // Only the strings "1" and "2" are mapped; any other value or a missing key leaves
            // verifyStatus at NONE_CODE.
            when (bundleExtra.getString("verifyStatus")) {
                "1" -> verifyStatus = 1
                "2" -> verifyStatus = 2
            }
        }


        if(null != hostVideoPath){
            ImageLoader.loadVideoCover(this, hostVideoPath.orEmpty(),findViewById(IdRes.siv))
        }
        //显示视频播放按钮
        findViewById<ImageView>(IdRes.iv_video).apply {
            visibility = View.VISIBLE
        }

        //视频播放器
        player = AliPlayerFactory.createAliPlayer(mContext).apply {
            // With autoplay off, playback starts only from the explicit start() in the play-tap
            // handler.
            isAutoPlay = false
            volume = 1.0f
            scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
        }
        //缓存配置
        val cacheConfig: CacheConfig = CacheConfig()
        // Caching writes into the app cache directory, with limits of 100 seconds per video and
        // 200 MB in total.
        cacheConfig.mEnable = true
        cacheConfig.mMaxDurationS = 100
        cacheConfig.mDir = mContext.cacheDir.absolutePath
        cacheConfig.mMaxSizeMB = 200
        player?.setCacheConfig(cacheConfig)
        //播放器配置
        player!!.config.apply {
            mNetworkTimeout = 5000
            mNetworkRetryCount = 2
            mMaxDelayTime = 5000
            mMaxBufferDuration = 50000
            mHighBufferDuration = 3000
            mStartBufferDuration = 500
        }.also {
            player?.config = it
        }
        //播放回调
        player!!.setOnLoadingStatusListener(HostVerifyLoadingListener(this))
        player!!.setOnStateChangedListener(HostVerifyPlayerListener(this))
        player!!.setOnErrorListener(HostVerifyErrorListener(this))
        player!!.setOnInfoListener(HostVerifyInfoListener(this))
        player?.setOnRenderingStartListener(HostVerifyRenderListener(this))
        player?.setOnCompletionListener(HostVerifyCompletionListener(this))
        //绘制界面回调
        val surfaceView1= findViewById<SurfaceView>(IdRes.txc_video)
        surfaceView1.holder.addCallback(HostVerifySurfaceCallback(this))
        //注册事件
        EventBus.getDefault().register(this)
        //获取配置
        CommonAppConfig.getInstance().fetchConfig(object : PermissionCallback<ConfigBean>{
            override fun onResult(bean: ConfigBean) {
                configBean = bean
            }
        })

        //监听视频
        findViewById<FrameLayout>(IdRes.fl_root).setOnClickListener {
           // The play icon is GONE only while playback is running, so a tap on the root pauses
           // only during playback and brings the icon back.
           if(findViewById<ImageView>(IdRes.iv_video).visibility == View.GONE){
               findViewById<ImageView>(IdRes.siv).visibility = View.GONE
               findViewById<SurfaceView>(IdRes.txc_video).visibility = View.VISIBLE
               player?.pause()
               findViewById<ImageView>(IdRes.iv_video).visibility = View.VISIBLE
           }
        }
        // Hides the icon and the cover image, shows the surface, and then chooses between three
        // cases: a first load of the source, a restart from 0 after replay, or a plain resume.
        findViewById<ImageView>(IdRes.iv_video).setOnClickListener {
            findViewById<ImageView>(IdRes.iv_video).visibility = View.GONE
            findViewById<ImageView>(IdRes.siv).visibility = View.GONE
            findViewById<SurfaceView>(IdRes.txc_video).visibility = View.VISIBLE
            // isFirstPlay is cleared before the source is set. Later taps only call start or seek,
            // even if this attempt throws, until onStop or a new intent sets isFirstPlay again.
            if(isFirstPlay) {
                isFirstPlay = false
                if (!TextUtils.isEmpty(hostVideoPath)) {
                    //重新创建一个UrlSource对象
                    try {
                        val urlSource = UrlSource()
                        urlSource.uri = hostVideoPath
                        player?.setDataSource(urlSource)
                        player?.prepare()
                        player?.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }else if(isReplaying){
                player?.seekTo(0)
                player?.start()
                isReplaying = false
            }else{
                player?.start()
            }
        }
        //提交视频
        findViewById<Button>(IdRes.btn_confirm_video).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                // No dialog or message is shown for these early returns; the tap is simply
                // ignored.
                if(configBean == null){
                    return
                }
                if(TextUtils.isEmpty(hostVideoPath)){
                    return
                }
                // The dialog stays open through the frame grab and the file write, which run on
                // the main thread inside this click handler.
                loadingDialog = DialogUitl.createLoadingDialog(mContext, WordUtil.getString(StringIds.video_pub_ing))
                loadingDialog?.show()
                var mVideoCoverFile: File? = null
                var bitmap: Bitmap? = null
                var retriever: MediaMetadataRetriever? = null
                try {
                    // Grabs the frame at time 0. Any exception leaves bitmap null and leads to the
                    // failure toast below, and the retriever is released in every case.
                    retriever = MediaMetadataRetriever()
                    retriever.setDataSource(hostVideoPath)
                    bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    retriever?.release()
                }
                if (bitmap != null) {
                    // The cover sits next to the video with every ".mp4" swapped for ".jpg", e.g.
                    // /a/clip.mp4 becomes /a/clip.jpg; a path without ".mp4" gets ".jpg" added
                    // (/a/clip.mov.jpg), so the cover never overwrites the video.
                    val imagePath = hostVideoPath.orEmpty().replace(".mp4", ".jpg").let { if (it == hostVideoPath) "$it.jpg" else it }
                    val file = File(imagePath)
                    var outputStream: FileOutputStream? = null
                    try {
                        outputStream = FileOutputStream(file)
                        // The cover is written at JPEG quality 100. mVideoCoverFile is set only
                        // after flush and close succeed, so a partial write counts as a failure.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                        outputStream.flush()
                        outputStream.close()
                        mVideoCoverFile = file
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        if(null != outputStream) {
                            try {
                                outputStream.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The bitmap is recycled whether or not the write succeeded, and it is not
                    // used after this point.
                    bitmap.recycle()
                    if(null != mVideoCoverFile) {
                        // Luban compresses the cover into CommonAppConfig.IMAGE_DIR and leaves
                        // images of 8 KB or smaller uncompressed. The return keeps the loading
                        // dialog open for the compress callback to handle.
                        val builder = Luban.with(this@HostVerifyActivity)
                        builder.load(mVideoCoverFile)
                        builder.ignoreBy(8)
                        builder.setTargetDir(CommonAppConfig.IMAGE_DIR)
                        builder.setRenameListener(ImageNameRenamer)
                        builder.setCompressListener(HostVerifyFileCallback(this@HostVerifyActivity, mVideoCoverFile))
                        builder.launch()
                        return
                    }
                }
                // Reached when the frame could not be read or the JPEG could not be written.
                ToastUtil.show(StringIds.video_cover_img_failed)
                dismissLoadingDialog()

            }
        })
        //重拍
        findViewById<Button>(IdRes.btn_retake_video).apply {
            setOnClickListener(object : NoDoubleClickListener(){
                override fun onNoDoubleClick(v: View?) {
                    // This activity is not finished, so it stays in the back stack under the
                    // retake screen.
                    startActivity(
                        Intent(this@HostVerifyActivity.mContext, HostLocalVideoActivity::class.java)
                    )
                }
            })
        }
        //退出
        findViewById<ImageView>(IdRes.iv_videos_back).setOnClickListener {
            finish()
        }

    }


    override fun onDestroy() {
        // The player is stopped and released before super.onDestroy, and set to null so that later
        // ?. calls on it do nothing.
        player?.stop()
        player?.release()
        player = null
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // onPause only pauses; onStop then stops the player fully and forces the next tap to set
        // the source again.
        player?.pause()
    }

    override fun onStop() {
        super.onStop()
        // Because stop discards the prepared source, isFirstPlay is set back to true and the next
        // play tap goes through setDataSource and prepare.
        player?.stop()
        isFirstPlay = true
        isReplaying = false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The path and the cover image are refreshed here. isFirstPlay is reset, so the next
        // play sets the new source, and verifyStatus is not re-read.
        hostVideoPath = intent?.getStringExtra("isHostVideoPath")
        isFirstPlay = true
        isReplaying = false
        if(null != hostVideoPath){
            ImageLoader.loadVideoCover(this, hostVideoPath.orEmpty(),findViewById(IdRes.siv))
        }
    }


    /**
     * Runs on the main thread. The event's contents are ignored and only its type matters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSuccessRetakeVideoEvent(hostVerifyEvent: SuccessRetakeVideoEvent?) {
        verifyStatus = 2
    }

    /**
     * 不通过
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefuseRetakeVideoEvent(hostVerifyEvent: RefuseRetakeVideoEvent?) {
        verifyStatus = 1
    }

    fun dismissLoadingDialog(){
        // While the activity is finishing, neither the dialog nor the field is touched.
        if(!isFinishing) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

}
