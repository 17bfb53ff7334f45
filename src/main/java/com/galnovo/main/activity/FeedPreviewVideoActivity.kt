/*
 * Plays a single video named by the "BUNDLE_PATHS" string in an AliPlayer that autoplays, loops,
 * plays at full volume and fills the surface, and lets the user delete it. A
 * PreviewSurfaceCallback, given this activity, is attached to the surface holder; player is a
 * public field, so objects holding the activity can read it. The player follows the lifecycle: it
 * pauses in onPause, starts in onResume, and is stopped, released and set to null in onDestroy.
 * Delete always posts index 0, since the screen holds one item.
 */
package com.galnovo.main.activity

import android.view.SurfaceView
import android.view.View
import app.callback.PreviewSurfaceCallback
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.FeedPublishDeleteItemEvent
import org.greenrobot.eventbus.EventBus
import res.R

class FeedPreviewVideoActivity : CommonBaseActivity() {
    var player: AliPlayer? = null
    private lateinit var surfaceView: SurfaceView

    override fun getLayoutId(): Int = R.layout.activity_feed_preview_video

    override fun initNestedContent() {
        super.initNestedContent()
        findViewById<View>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.delete_button).setOnClickListener {
            EventBus.getDefault().post(FeedPublishDeleteItemEvent(0))
            finish()
        }
        surfaceView = findViewById(R.id.surfaceView)
        // The loading indicator is hidden at once and is not shown again here.
        findViewById<View>(R.id.loading).visibility = View.GONE
        player = AliPlayerFactory.createAliPlayer(this)
        player?.isAutoPlay = true
        player?.volume = 1.0f
        player?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
        player?.setLoop(true)
        // The surface callback is registered before the data source is set.
        surfaceView.holder.addCallback(PreviewSurfaceCallback(this))
        // An exception from building the source, prepare or start is only printed, so the screen
        // stays open without playback.
        try {
            val urlSource = UrlSource()
            val bundle = intent.extras
            // With no extras this passes a null URI.
            urlSource.setUri(bundle?.getString("BUNDLE_PATHS"))
            player?.setDataSource(urlSource)
            player?.prepare()
            player?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun onDestroy() {
        player?.stop()
        player?.release()
        // Once player is null, the later null-safe calls in onPause and onResume do nothing.
        player = null
        super.onDestroy()
    }

    override fun onPause() {
        player?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This resumes after a pause; it does nothing if the player has been released.
        player?.start()
    }
}
