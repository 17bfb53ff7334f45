/*
 * Shows the wall detail video with an AliPlayer bound to a SurfaceView. init finds the views,
 * creates an autoplaying player at full volume, and applies disk caching and network and buffer
 * settings before attaching its listeners. Each listener receives this holder. A SurfaceHolder
 * callback attaches and detaches the display as the surface comes and goes. onPause and onResume
 * pause and restart playback through resumePending, releasePlayer stops and frees the player, and
 * the more button is forwarded to the callback.
 */
package app.main;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.galnovo.main.activity.MyWallDetailActivity;

import lb.PlayerConfigurator;
import wb.BannerActivityHolder;
import app.res2.IdRes;
import app.res2.LayoutRes;

public class WallDetailVideoView extends BannerActivityHolder implements View.OnClickListener {
    public SurfaceView surfaceView;
    /**
     * Created in init and set to null by releasePlayer; every use checks for null first.
     */
    public AliPlayer player;

    /**
     * Cleared by releasePlayer; onClick casts it to MyWallDetailActivity.
     */
    public WallDetailCallback callback;

    public long loadStartTime;
    public boolean startReported = false;
    /**
     * Set by onPause and cleared by onResume, so onResume restarts playback only after a pause.
     */
    public boolean resumePending;
    public ImageView coverImage;
    public String sourceId;
    public String sourceTag;

    /**
     * args[0] and args[1] must both be Strings; fewer than two arguments throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public void bindArguments(Object... args) {
        this.sourceId = (String) args[0];
        this.sourceTag = (String) args[1];
    }

    public WallDetailVideoView(Context context, ViewGroup viewStub, String sourceId, String sourceTag) {
        super(context, viewStub, sourceId, sourceTag);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.view_wall_video_detail;
    }

    @Override
    public void init() {
        surfaceView = (SurfaceView) findViewById(IdRes.video_view);
        // A new player is made on every init call, and only releasePlayer frees it.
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
        // Cached video goes under the app's own cache directory.
        cacheConfig.mDir = mContext.getCacheDir().getAbsolutePath();
        // 设置缓存文件的最大大小，单位MB
        cacheConfig.mMaxSizeMB = 200;

        player.setCacheConfig(cacheConfig);

        PlayerConfig config = player.getConfig();
        // AliPlayer's config takes these times in milliseconds: a 5000 timeout with 2 retries,
        // playback starting after 500 buffered, and buffering up to 50000.
        config.mNetworkTimeout = 5000;
        config.mNetworkRetryCount = 2;
        config.mMaxDelayTime = 5000;
        config.mMaxBufferDuration = 50000;
        config.mHighBufferDuration = 3000;
        config.mStartBufferDuration = 500;

        // getConfig returns a config object that has no effect until it is passed back through
        // setConfig.
        player.setConfig(config);

        // Each listener holds this view as its owner.
        player.setOnLoadingStatusListener(new PlayerLoadingListener(this));
        player.setOnStateChangedListener(new PlayerStateListener(this));
        player.setOnErrorListener(new PlayerErrorListener(this));
        player.setOnInfoListener(new PlayerInfoListener(this));
        player.setOnCompletionListener(new PlayerCompletionListener(this));
        player.setOnRenderingStartListener(new RenderingStartListener2(this));
        player.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));

        // The player draws to the surface only between surfaceCreated and surfaceDestroyed; the
        // null checks cover callbacks that arrive after releasePlayer.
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
        coverImage = (ImageView) findViewById(IdRes.img);
        findViewById(IdRes.loading);

        // This view handles the click itself; onClick checks the id.
        findViewById(IdRes.btn_more).setOnClickListener(this);

    }

    @Override
    public void releasePlayer() {
        if (player != null) {
            // The player is stopped before release; both calls are skipped when it is already
            // null.
            player.stop();
            player.release();
        }

        // Setting these to null makes later pause, resume, surface and click calls do nothing.
        player = null;
        callback = null;
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }

        // Set even without a player, so a resume after the pause clears it without starting
        // anything.
        resumePending = true;
    }

    @Override
    public void onResume() {
        if (resumePending && player != null
        ) {
            player.start();
        }

        // Cleared on every resume, so a second resume without a pause in between does not restart
        // playback.
        resumePending = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_more) {
            // The callback must be a MyWallDetailActivity, or the cast below throws.
            if (callback != null) {
                ((MyWallDetailActivity) callback).onMoreClick();
            }
        }
    }

    /**
     * Has no methods; the holder casts callback to its concrete class instead.
     */
    public interface WallDetailCallback {
    }
}
