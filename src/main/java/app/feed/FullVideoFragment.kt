/*
 * Plays a feed item's first video in a looping player with a disk cache and tuned buffering, and
 * likes the item on a double tap. onCreate reads the item from arguments, initView binds the
 * surface, loading bar and touch handling, and onActivityCreated builds and prepares the player.
 * Because autoplay is off, onResume starts playback, onPause pauses it, and onDestroy stops,
 * releases and clears the player.
 */
package app.feed

import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ProgressBar
import app.res2.IdRes
import app.res2.LayoutRes
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource

class FullVideoFragment : FeedItemFragment() {
    /**
     * Null before onActivityCreated and after onDestroy, so each use in this class goes through a
     * safe call.
     */
    var player: AliPlayer? = null
    private var surfaceView: SurfaceView? = null
    private var loadingBar: ProgressBar? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        player = AliPlayerFactory.createAliPlayer(context)
        // With autoplay off, prepare does not start playback; onResume does.
        player?.isAutoPlay = false
        player?.volume = 1f
        player?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
        player?.isLoop = true
        val cacheConfig = CacheConfig()
        //开启缓存功能
        cacheConfig.mEnable = true
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 100

        //缓存目录的位置
        cacheConfig.mDir = activity?.cacheDir?.absolutePath
        //缓存目录的最大大小。超过此大小，将会删除最旧的缓存文件
        cacheConfig.mMaxSizeMB = 200
        player?.setCacheConfig(cacheConfig)
        //准备过程的超时时间，单位毫秒
        val config = player?.config

        config?.mNetworkTimeout = 5000
        //最大超时次数。networkTimeout超时回调的次数，收到超时回调的次数等于此值时，将报播放失败
        config?.mNetworkRetryCount = 2
        //最大缓冲区时长。单位毫秒。播放器每次最多加载这么长时间的缓冲数据
        config?.mMaxBufferDuration = 50000
        //高缓冲时长。单位毫秒。当缓冲区达到这么长时间的数据时，播放器将停止加载数据
        config?.mHighBufferDuration = 3000.toInt()
        //起播缓冲区时长。单位毫秒。当以极速缓冲到这个时长后，播放器将以正常速度开始播放
        config?.mStartBufferDuration = 500
        player?.config = config

        // The loading bar stays visible until the first frame is drawn.
        player?.setOnRenderingStartListener(object : IPlayer.OnRenderingStartListener {
            override fun onRenderingStart() {
                loadingBar?.visibility = View.GONE
            }
        })
        // surfaceView is only set in initView; if it is still null here, no surface callback is
        // added.
        surfaceView?.holder?.addCallback(PlayerSurfaceCallback2(this))
        try {
            val urlSource = UrlSource()
            urlSource.uri = feedInfo?.videos?.get(0)?.url?.replace("\\", "")
            player?.setDataSource(urlSource)
            player?.prepare()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // feedInfo is inherited; without arguments or this key it stays null.
            feedInfo = it.getParcelable("FEED_INFO_BEAN")
        }
    }

    override fun getLayoutId() = LayoutRes.fragment_story_full_video

    override fun initView(view: View) {
        surfaceView = view.findViewById(IdRes.surfaceView)
        loadingBar = view.findViewById(IdRes.loading)
        val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                // A double tap only likes and never unlikes; a null feedInfo or an is_like other
                // than 0 does nothing.
                if (feedInfo?.is_like == 0) {
                    toggleLike(true)
                }
                return super.onDoubleTap(e)
            }
        })

        surfaceView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                gestureDetector.onTouchEvent(event)
                // Returning true claims the whole touch sequence, so the detector receives both
                // taps.
                return true
            }
        })
        super.initView(view)
    }

    override fun lazyLoad() {


    }

    override fun releaseViews() {

    }

    override fun onDestroy() {
        player?.stop()
        player?.release()
        player = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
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
