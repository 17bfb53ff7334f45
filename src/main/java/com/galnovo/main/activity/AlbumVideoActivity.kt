/*
 * Plays one video whose address comes from the intent's "href" extra, with a back button, a lazily
 * built delete dialog and a play button that toggles with taps on the root layout. main creates
 * the player and sets autoplay, a disk cache and network and buffer limits. It then attaches
 * listeners that each receive this activity and the URL, plus a surface callback, and prepares the
 * source. The player is paused in onPause and onStop, then stopped, released and set to null in
 * onDestroy, so later player?. calls do nothing.
 */
package com.galnovo.main.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.callback.AlbumVideoCompletionListener
import app.callback.AlbumVideoDeleteListener
import app.callback.AlbumVideoInfoListener
import app.callback.AlbumVideoLoadingListener
import app.callback.AlbumVideoRenderListener
import app.callback.AlbumVideoStateListener
import app.callback.AlbumVideoSurfaceCallback
import app.callback.PlayerErrorListener
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.galnovo.common.arch.AbsActivity
import com.galnovo.common.bean.VideoBean
import com.galnovo.common.utils.DialogUitl

class AlbumVideoActivity : AbsActivity() {
    @JvmField
    var videoId: String? = null
    @JvmField
    var uploaderId: String? = null
    @JvmField
    var videoUrl: String? = null

    @JvmField
    var deleteDialog: Dialog? = null
    @JvmField
    var player: AliPlayer? = null
    @JvmField
    var savedPosition: Long = 0
    @JvmField
    var hasStarted: Boolean = false
    @JvmField
    var playbackEnded: Boolean = false

    override fun getLayoutId(): Int {
        return LayoutRes.activity_album_video
    }

    override fun main() {
        findViewById<ImageView>(IdRes.iv_edit_video).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is built on the first tap only and reused afterwards; its item
                // callback gets this activity.
                if (deleteDialog == null) {
                    deleteDialog = DialogUitl.getStringArrayDialog(
                        mContext, arrayOf(StringRes.delete), true, AlbumVideoDeleteListener(this@AlbumVideoActivity)
                    )
                }
                deleteDialog?.show()
            }
        })

        findViewById<ImageView>(IdRes.iv_video_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        videoUrl = intent.getStringExtra("href")
        player = AliPlayerFactory.createAliPlayer(mContext)
        // With autoplay on, playback can begin once prepare completes, without a separate start()
        // call.
        player?.let { it.setAutoPlay(true) }
        player?.let { it.setVolume(1F) }
        player?.let { it.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL) }
        // Cache is stored in the app cache directory, capped by mMaxDurationS = 100 and mMaxSizeMB
        // = 200.
        val cacheConfig = CacheConfig().apply {
            mEnable = true
            mMaxDurationS = 100
            mDir = mContext.cacheDir.absolutePath
            mMaxSizeMB = 200
        }
        player?.setCacheConfig(cacheConfig)
        // The config is read, edited in place and written back with setConfig below; the !! throws
        // if the factory returned null.
        val conf = player!!.config
        // 设置http超时时间，单位ms
        conf.mNetworkTimeout = 5000
        // 设置http重试次数
        conf.mNetworkRetryCount = 2
        // 设置最大延迟时间，单位ms
        conf.mMaxDelayTime = 5000
        // 设置最大缓冲区时长，单位ms
        conf.mMaxBufferDuration = 50000
        // 设置高缓冲时长，单位ms
        conf.mHighBufferDuration = 3000
        // 设置首屏启播缓冲时长，单位ms
        conf.mStartBufferDuration = 500
        player?.let { it.setConfig(conf) }

        // The loading, state, error and info listeners are set with !!, while the render and
        // completion ones use ?.; every listener receives this activity and the same URL.
        player!!.setOnLoadingStatusListener(AlbumVideoLoadingListener(this, videoUrl))
        player!!.setOnStateChangedListener(AlbumVideoStateListener(this, videoUrl))
        player!!.setOnErrorListener(PlayerErrorListener(this, videoUrl))
        player!!.setOnInfoListener(AlbumVideoInfoListener(this, videoUrl))
        player?.setOnRenderingStartListener(AlbumVideoRenderListener(this, videoUrl))
        player?.setOnCompletionListener(AlbumVideoCompletionListener(this, videoUrl))
        val holder = findViewById<SurfaceView>(IdRes.video_view).holder
        holder.addCallback(AlbumVideoSurfaceCallback(this))

        videoId = intent.getStringExtra("id")
        uploaderId = intent.getStringExtra("uid")
        // The URL loaded is the same "href" extra already stored in videoUrl.
        val videoBean = VideoBean()
        videoBean.href = videoUrl
        videoBean.id = videoId
        videoBean.uid = uploaderId
        // 加载视频
        val url = videoBean.href
        // A null or empty href skips loading, so the player is never given a source.
        if (!TextUtils.isEmpty(url)) {
            // Any exception from setDataSource or prepare is printed and swallowed, so the screen
            // stays open with no video.
            try {
                val urlSource = UrlSource()
                urlSource.uri = url
                player?.setDataSource(urlSource)
                player?.prepare()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<ImageView>(IdRes.btn_play).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ImageView>(IdRes.btn_play).visibility = View.GONE
                // When playbackEnded is true, the video rewinds to 0 before starting and the flag
                // is cleared; otherwise start resumes from the current position.
                if (playbackEnded) {
                    player?.seekTo(0);
                    player?.start()
                    playbackEnded = false;
                }else{
                    player?.start()
                }
            }
        })

        findViewById<RelativeLayout>(IdRes.root).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {

                // A root tap only pauses while the play button is hidden, then shows it again so
                // the next tap on the button resumes.
                if (findViewById<ImageView>(IdRes.btn_play).visibility == View.GONE) {
                player?.pause()
                    findViewById<ImageView>(IdRes.btn_play).visibility = View.VISIBLE
            }
            }

        })
    }

    public override fun onPause() {
        super.onPause()
        player?.let {
            it.pause()
        }

    }

    public override fun onStop() {
        super.onStop()
        player?.let {
            it.pause()
        }
    }

    /**
     * stop precedes release, and the field is nulled before super.onDestroy so no released
     * instance is reused.
     */
    public override fun onDestroy() {
       player?.let {
           it.stop()
           it.release()
       }
        player = null
        super.onDestroy()
    }
}
