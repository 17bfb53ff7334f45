/*
 * Plays a user's wall video on the home page through an AliPlayer on a SurfaceView, set up with
 * the same cache, network and buffer values as WallDetailVideoView. It attaches the Wall*
 * listeners, each holding this holder as its owner. WallStateListener sets loadStartTime and
 * startReported here, and the listeners read them back. loadingView and callback are shared with
 * those listeners. lifecycleLocked stops onPause and onResume from touching the player while still
 * tracking resumePending.
 */
package app.main;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;

import lb.PlayerConfigurator;
import wb.BannerActivityHolder;
import app.res2.IdRes;
import app.res2.LayoutRes;

public class WallVideoView extends BannerActivityHolder {
    public View loadingView;
    public SurfaceView surfaceView;
    public AliPlayer player;
    /**
     * WallRenderingStartListener casts this to WallThumbnailView to hide the cover; releasePlayer
     * clears it.
     */
    public WallVideoCallback callback;
    /**
     * While true, pause and resume leave the player alone, but resumePending is still set and
     * cleared.
     */
    public boolean lifecycleLocked;
    public boolean resumePending;
    /**
     * Written by WallStateListener when the player reaches state 1 and read by every Wall*
     * listener for elapsed times.
     */
    public long loadStartTime;
    /**
     * Set once by WallStateListener on the first started state.
     */
    public boolean startReported = false;

    public WallVideoView(Context context, ViewGroup viewStub) {
        super(context, viewStub);

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_user_home_wall_video;
    }

    @Override
    public void init() {
        surfaceView = (SurfaceView) findViewById(IdRes.video_view);
        // A new player is made on each init and is freed only by releasePlayer.
        player = AliPlayerFactory.createAliPlayer(mContext);
        player.setAutoPlay(true);
        player.setVolume(1.0f);

        CacheConfig cacheConfig;
        // The helper builds the cache config from the player and the fill scale mode; the fields
        // below then override its values.
        cacheConfig = PlayerConfigurator.createCacheConfig(player, IPlayer.ScaleMode.SCALE_ASPECT_FILL);

        cacheConfig.mEnable = true;
        // 设置缓存文件的最大时长， 单位 s
        cacheConfig.mMaxDurationS = 100;
        cacheConfig.mDir = mContext.getCacheDir().getAbsolutePath();
        // 设置缓存文件的最大大小，单位MB
        cacheConfig.mMaxSizeMB = 200;

        player.setCacheConfig(cacheConfig);

        PlayerConfig config = player.getConfig();
        config.mNetworkTimeout = 5000;
        config.mNetworkRetryCount = 2;
        config.mMaxDelayTime = 5000;
        config.mMaxBufferDuration = 50000;
        config.mHighBufferDuration = 3000;
        config.mStartBufferDuration = 500;

        // getConfig returns a config object that has no effect until it is passed back through
        // setConfig.
        player.setConfig(config);

        player.setOnLoadingStatusListener(new WallLoadingListener(this));
        player.setOnErrorListener(new WallErrorListener(this));
        player.setOnInfoListener(new WallInfoListener(this));
        // WallCompletionListener restarts from 0, so the video loops until the player is paused or
        // released.
        player.setOnCompletionListener(new WallCompletionListener(this));
        player.setOnRenderingStartListener(new WallRenderingStartListener(this));
        player.setOnStateChangedListener(new WallStateListener(this));

        player.setOnVideoSizeChangedListener(new WallVideoSizeListener(this));

        // The player draws only while the surface exists; the null checks cover callbacks that
        // arrive after releasePlayer.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
                if (player != null) {
                    player.redraw();
                }

            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceholder) {
                if (player != null) {
                    player.setDisplay(surfaceholder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceholder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });

        // Found after the listeners are attached; they check it for null before use.
        loadingView = findViewById(IdRes.loading);

    }

    @Override
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }

        // Setting these to null makes later surface, pause and resume calls and listener lookups
        // do nothing.
        player = null;
        callback = null;
    }

    @Override
    public void onPause() {
        if (!lifecycleLocked && player != null) {
            player.pause();
        }

        // Set even when locked or without a player, so the next onResume decides whether to
        // restart.
        resumePending = true;

    }

    @Override
    public void onResume() {
        // A resume restarts playback only after a pause and only while unlocked; the flag is
        // cleared either way.
        if (resumePending && !lifecycleLocked && player != null
        ) {
            player.start();
        }

        resumePending = false;
    }

    /**
     * Has no methods; listeners cast callback to WallThumbnailView to use it.
     */
    public interface WallVideoCallback {

    }
}
