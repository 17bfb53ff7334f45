/*
 * Plays one looping video full screen from URLs in the intent extras, using AliPlayer.
 * initNestedContent loads the thumbnail, then creates the player, sets its disk cache and
 * buffering, attaches the rendering and surface callbacks, and starts playback. The player field
 * is shared by the lifecycle methods: onPause pauses it, onResume starts it again, and onDestroy
 * stops, releases and clears it.
 */
package com.galnovo.main.activity

import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.callback.RenderingStartListener
import app.callback.VideoSurfaceCallback
import image.ImageLoader
import app.res2.R
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.galnovo.common.arch.CommonBaseActivity

/**
 * 视频播放页
 */
class FeedVideoPlayActivity : CommonBaseActivity() {

    lateinit var mSurfaceView: SurfaceView
    lateinit var mThumb: ImageView
    lateinit var loadingView: ProgressBar
    /**
     * Nullable, so pause and start calls that come after onDestroy do nothing through the safe
     * calls.
     */
    var player: AliPlayer? = null

    override fun getLayoutId(): Int = R.layout.activity_feed_preview_video

    override fun initNestedContent() {
        super.initNestedContent()
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<View>(R.id.delete_button).visibility = View.GONE

        mSurfaceView = findViewById(R.id.surfaceView)
        mThumb = findViewById(R.id.video_thumb)
        loadingView = findViewById(R.id.loading)

        val url = intent.extras?.getString("BUNDLE_THUMB_URL")?.replace("\\", "")
        ImageLoader.display(this, url, mThumb)

        player = AliPlayerFactory.createAliPlayer(this)
        player?.apply {
            isAutoPlay = true
            setVolume(1f)
            scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
            isLoop = true
        }

        val cacheConfig = CacheConfig().apply {
            mEnable = true
            mMaxDurationS = 100
            mDir = cacheDir.absolutePath
            mMaxSizeMB = 200
        }
        player?.setCacheConfig(cacheConfig)

        // The config is read, edited and then written back on the line below. The edits take
        // effect only after that assignment. The buffer thresholds rise from start (500) to high
        // (3000) to max (50000).
        val config = player?.config
        config?.mNetworkTimeout = 5000
        config?.mNetworkRetryCount = 2
        config?.mMaxBufferDuration = 50000
        config?.mHighBufferDuration = 3000
        config?.mStartBufferDuration = 500
        player?.config = config

        player?.setOnRenderingStartListener(RenderingStartListener(this))
        mSurfaceView.holder.addCallback(VideoSurfaceCallback(this))

        // A failure in setDataSource, prepare or start is only printed, and the activity stays
        // open.
        try {
            val urlSource = UrlSource()
            urlSource.uri = intent.extras?.getString("BUNDLE_VIDEO_URL")?.replace("\\", "")
            player?.setDataSource(urlSource)
            player?.prepare()
            player?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun canSwipeBack(): Boolean = false
    override fun isFullScreenPhoto(): Boolean = true

    override fun onDestroy() {
        // The player is released before super.onDestroy. It is then set to null so later lifecycle
        // calls skip it.
        player?.stop()
        player?.release()
        player = null
        super.onDestroy()
    }

    override fun onPause() {
        player?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        player?.start()
    }
}
