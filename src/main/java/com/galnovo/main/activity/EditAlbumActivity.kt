/*
 * Lets the user pick a display time and a price for one album item, which is a video when the
 * intent's "EditAlbumType" is 1 and an image when it is 2. main scales the window to a 375x667
 * design, wires the time and price button rows, shows the media, builds an AliPlayer for videos
 * and requests the time and price lists for that media type. Network results, player events and
 * the cancel and confirm buttons are handled by callback classes that each receive this activity.
 * onPause and onStop pause playback, onDestroy cancels tagged requests and releases the player,
 * and startUpload sends the video.
 */
package com.galnovo.main.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ScreenSize
import api.FeedApi
import app.callback.AlbumVideoRenderingListener
import app.callback.EditAlbumClickListener
import app.callback.EditAlbumCloseListener
import app.callback.EditAlbumCompletionListener
import app.callback.EditAlbumErrorListener
import app.callback.EditAlbumInfoListener
import app.callback.EditAlbumLoadingListener
import app.callback.EditAlbumPriceListCallback
import app.callback.EditAlbumSexCallback
import app.callback.EditAlbumStateListener
import app.callback.EditAlbumSurfaceCallback
import app.callback.EditAlbumTimeCallback
import app.callback.EditAlbumTimeListCallback
import app.callback.MediaPriceCallback
import app.callback.VideoPublishCallback
import app.config.CommonAppConfig
import image.ImageLoader
import listener.PermissionCallback
import videoupload.UploadRequest
import app.res2.IdRes
import app.res2.LayoutRes
import upload.Uploader
import upload.UploadTask
import upload.VideoUploader
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.PlayerConfig
import com.aliyun.player.source.UrlSource
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.bean.ConfigBean
import com.galnovo.common.http.HttpClient
import java.io.File

class EditAlbumActivity : AbsActivity() {
    /**
     * Starts at 0 to match the first button that main marks as selected, and a tap on any time
     * button overwrites it.
     */
    var selectedTimeIndex = 0
    var selectedPriceIndex = 0
    var mediaImagePath: String? = null
    @JvmField
    var mediaVideoPath: String? = null
    /**
     * Only 1 (video) and 2 (image) change what main shows and requests; the default 0 shows no
     * media and sends no list requests.
     */
    var editAlbumType = EDIT_TYPE_DEFAULT
    var pendingDialog: Dialog? = null
    var activeDialog: Dialog? = null
    var uploadHelper: Uploader? = null
    var uploader: UploadTask? = null
    var appConfig: ConfigBean? = null
    /**
     * Cleared on the first tap of the play icon, even when loading the source then fails, so later
     * taps go to the replay or resume branches.
     */
    var firstPlay = true
    var player: AliPlayer? = null
    /**
     * When true, the next tap on the play icon seeks to 0 before starting and then clears this
     * flag.
     */
    var needsReplay = false

    @JvmField
    var playbackPosition: Long = 0
    @JvmField
    var paused = false

    override fun main() {
        val display = getWindowManager().getDefaultDisplay()
        val width = display.getWidth()
        val height = display.getHeight()
        ScreenSize.width = width
        ScreenSize.height = height
        ScreenSize.designWidth = 375
        ScreenSize.designHeight = 667
        // Ratio of the screen diagonal to the design diagonal.
        ScreenSize.scale = kotlin.math.sqrt(
            Math.pow(
                width.toDouble(),
                2.0
            ) + Math.pow(height.toDouble(), 2.0)
        ) / kotlin.math.sqrt(
            Math.pow(
                ScreenSize.designWidth.toDouble(),
                2.0
            ) + Math.pow(ScreenSize.designHeight.toDouble(), 2.0)
        )
        // Skips adapting when the display reports a zero width or height.
        if (ScreenSize.width >= 1 && ScreenSize.height >= 1) {
            ScreenSize.adapt(getWindow().getDecorView())
        }
        val container: LinearLayout = findViewById(IdRes.ll_time)
        // The child counts are read once here, so buttons added to the rows later are neither
        // wired nor included in selection updates.
        val timeButtonsIndexRange: IntRange = 0 until container.childCount
        val priceContainer: LinearLayout = findViewById(IdRes.ll_price)
        val priceButtonsIndexRange: IntRange = 0 until priceContainer.childCount

        // Marks the first time button as selected before any tap.
        updateSelection(0, findViewById(IdRes.ll_time), timeButtonsIndexRange)
        for (i in timeButtonsIndexRange) {
           findViewById<LinearLayout>(IdRes.ll_time).getChildAt(i).setOnClickListener { v : View ->
               selectedTimeIndex = i
               updateSelection(i, findViewById(IdRes.ll_time), timeButtonsIndexRange)
           }

        }

        updateSelection(0, findViewById(IdRes.ll_price), priceButtonsIndexRange)
        for (i in priceButtonsIndexRange) {
            findViewById<LinearLayout>(IdRes.ll_price).getChildAt(i).setOnClickListener { v : View ->
                selectedPriceIndex = i
                updateSelection(i, findViewById(IdRes.ll_price), priceButtonsIndexRange)
            }
        }
        mediaImagePath = getIntent().getStringExtra("MediaImage")
        mediaVideoPath = getIntent().getStringExtra("MediaVideo")
        editAlbumType = getIntent().getIntExtra("EditAlbumType", EDIT_TYPE_DEFAULT)
        // Video mode hides the time row and its label, shows the video cover with a play icon, and
        // builds the player.
        if (editAlbumType == 1) {
           findViewById<LinearLayout>(IdRes.ll_time).setVisibility(View.GONE)
           findViewById<TextView>(IdRes.tv_text_time).setVisibility(View.GONE)
            val videoPath = mediaVideoPath
            if (videoPath != null) {
                ImageLoader.loadVideoCover(
                    this,
                    videoPath,
                   findViewById<ImageView>(IdRes.siv)
                )
            }
           findViewById<ImageView>(IdRes.iv_video).setVisibility(View.VISIBLE)
           // A tap anywhere on the root while the play icon is hidden, that is while the video
           // surface is in use, pauses the player and brings the icon back.
           findViewById<FrameLayout>(IdRes.fl_root).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (findViewById<ImageView>(IdRes.iv_video).getVisibility() == View.GONE) {
                        findViewById<ImageView>(IdRes.siv).setVisibility(View.GONE)
                        findViewById<SurfaceView>(IdRes.txc_video).setVisibility(View.VISIBLE)
                        if (player != null) {
                            player!!.pause()
                        }
                        findViewById<ImageView>(IdRes.iv_video).setVisibility(View.VISIBLE)
                    }
                }
            })
            // Autoplay is switched off, so nothing plays until the play icon is tapped and start
            // is called.
            this.player = AliPlayerFactory.createAliPlayer(mContext)
            if (player != null) {
                player!!.setAutoPlay(false)
            }
            if (player != null) {
                player!!.setVolume(1.0.toFloat())
            }
            if (player != null) {
                player!!.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
            }

            val cacheConfig = CacheConfig()
            cacheConfig.mEnable = true
            cacheConfig.mMaxDurationS = 100
            cacheConfig.mDir = mContext.getCacheDir().getAbsolutePath()
            cacheConfig.mMaxSizeMB = 200
            if (player != null) {
                player!!.setCacheConfig(cacheConfig)
            }

            // Unlike the surrounding calls, this uses player!! without a null check, so player
            // must already be non-null here.
            val config: PlayerConfig = player!!.getConfig()
            config.mNetworkTimeout = 5000
            config.mNetworkRetryCount = 2
            config.mMaxDelayTime = 5000
            config.mMaxBufferDuration = 50000
            config.mHighBufferDuration = 3000
            config.mStartBufferDuration = 500

            if (player != null) {
                player!!.setConfig(config)
            }
            player!!.setOnLoadingStatusListener(EditAlbumLoadingListener(this))
            player!!.setOnStateChangedListener(EditAlbumStateListener(this))
            player!!.setOnErrorListener(EditAlbumErrorListener(this))
            player!!.setOnInfoListener(EditAlbumInfoListener(this))
            if (player != null) {
                player!!.setOnRenderingStartListener(AlbumVideoRenderingListener(this))
            }
            if (player != null) {
                player!!.setOnCompletionListener(EditAlbumCompletionListener(this))
            }

            // The surface callback receives this activity; playback is drawn on the txc_video
            // SurfaceView.
            findViewById<SurfaceView>(IdRes.txc_video).getHolder().addCallback(EditAlbumSurfaceCallback(this))
           findViewById<ImageView>(IdRes.iv_video).setOnClickListener { v : View ->
               findViewById<ImageView>(IdRes.iv_video).setVisibility(View.GONE)
               findViewById<ImageView>(IdRes.siv).setVisibility(View.GONE)
               findViewById<SurfaceView>(IdRes.txc_video).setVisibility(View.VISIBLE)
                if (firstPlay) {
                    firstPlay = false
                    // An empty or null video path skips loading entirely while still clearing
                    // firstPlay.
                    if (!TextUtils.isEmpty(mediaVideoPath)) {
                        try {
                            val source: UrlSource = UrlSource()
                            source.setUri(mediaVideoPath)
                            if (player != null) {
                                player!!.setDataSource(source)
                            }
                            if (player != null) {
                                player!!.prepare()
                            }
                            if (player != null) {
                                player!!.start()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (needsReplay) {
                    if (player != null) {
                        player!!.seekTo(0)
                    }
                    if (player != null) {
                        player!!.start()
                    }
                    needsReplay = false
                } else if (player != null) {
                    player!!.start()
                }
            }
        } else if (editAlbumType == 2) {
            if (mediaImagePath != null) {
                val mediaImageFile = File(mediaImagePath)
                if (mediaImageFile.exists()) {
                    ImageLoader.display(
                        this,
                        mediaImageFile,
                        findViewById<ImageView>(IdRes.siv)
                    )
                }
            }
        }
        // Each request goes out with the uid and token and a tag, and onDestroy cancels by those
        // same tags.
        if (editAlbumType == 1) {
            val videoTimeCallback = EditAlbumTimeListCallback(this)
            HttpClient.getInstance()["Video.GetTime", "getVideoTime"]
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(videoTimeCallback)

            val videoPriceCallback = EditAlbumPriceListCallback(this)
            HttpClient.getInstance()["Video.GetFee", "getVideoPrice"]
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(videoPriceCallback)
        } else if (editAlbumType == 2) {

            val getImageTimeCallback = EditAlbumTimeCallback(this)
            HttpClient.getInstance()["Photo.GetTime", "getImageTime"]
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(getImageTimeCallback)

            val imagePriceCallback = MediaPriceCallback(this)
            HttpClient.getInstance()["Photo.GetFee", "getImagePrice"]
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(imagePriceCallback)
        }

       findViewById<RelativeLayout>(IdRes.rl_cancel).setOnClickListener(
           EditAlbumCloseListener(
               this
           )
       )
       findViewById<RelativeLayout>(IdRes.rl_sure).setOnClickListener(
           EditAlbumClickListener(
               this
           )
       )
        // appConfig stays null until this asynchronous callback arrives, and the result is cast to
        // ConfigBean.
        CommonAppConfig.getInstance().getConfig(object : PermissionCallback() {
            override fun onResult(o: Any) {
                appConfig = o as ConfigBean
            }

        })
        // Looks up the user's sex, and EditAlbumSexCallback receives the result with this
        // activity.
        FeedApi.getUserSex(EditAlbumSexCallback(this))
    }

    override fun onDestroy() {
        FeedApi.cancel("getVideoTime")
        FeedApi.cancel("getVideoPrice")
        FeedApi.cancel("getImageTime")
        FeedApi.cancel("getImagePrice")
        FeedApi.cancel("uploadVideo")
        FeedApi.cancel("uploadImage")
        FeedApi.cancel("historyRecord")
        // The player exists only in video mode, and it is stopped, released and then nulled so
        // that later pause calls skip it.
        if (player != null) {
            player!!.stop()
            player!!.release()
        }
        player = null
        super.onDestroy()
    }

    /**
     * Synchronized on the activity; the dismiss is skipped while finishing, but activeDialog is
     * cleared in every case.
     */
    fun dismissDialog() {
        synchronized(this) {
            if (!isFinishing()) {
                if (activeDialog != null) {
                    activeDialog!!.dismiss()
                }
            }
            activeDialog = null
        }
    }

    /**
     * Selection is shown by disabling the chosen TextView and enabling the rest; every child in
     * range must be a TextView or the cast throws ClassCastException.
     */
    fun updateSelection(i: Int, layout: LinearLayout, range: IntRange) {
        for (v in range) {
            val tx = layout.getChildAt(v) as TextView
            tx.setEnabled(if (i == v) false else true)
        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_edit_album_auto
    }

    /**
     * onPause and onStop both pause the player, which stays null outside video mode.
     */
    override fun onPause() {
        super.onPause()
        if (player != null) {
            player!!.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (player != null) {
            player!!.pause()
        }
    }

    companion object {
        const val EDIT_TYPE_DEFAULT: Int = 0

        @JvmStatic
        fun startUpload(activity: EditAlbumActivity, file: File) {
            val videoUploader = VideoUploader()
            activity.uploader = videoUploader
            val request = UploadRequest(File(activity.mediaVideoPath!!), file)
            val callback = VideoPublishCallback(activity)
            videoUploader.upload(request, callback)
        }
    }
}
