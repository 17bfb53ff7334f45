package app.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.galnovo.common.bean.VideoBean;

/**
 * Plays one video at a time into a VideoPlayerHostView: the picture goes into its item's video
 * container, the item's cover shows until the first frame, the host's loading bar until the video
 * is prepared. A finished video starts over (PlayerCompletionListener), and every state change is
 * reported by the listeners, timed from startTime.
 */
public class VideoPlayer implements TextureView.SurfaceTextureListener {
    public final Context context;
    public AliPlayer aliPlayer;
    /** The video playing, null before play(). */
    public VideoBean videoBean;
    /** The VideoPlayerHostView the video plays in. */
    public View host;
    /** The cover of the video playing, hidden once the picture shows. */
    public ImageView coverView;
    public TextureView textureView;
    /** The Surface handed to the player for textureView, released with its texture. */
    private Surface playerSurface;
    /** When the player reached initialized for this video (PlayerStateListener sets it). */
    public long startTime;
    public boolean completed;
    public boolean startedReported;
    public boolean prepared;
    /** Paused by the screen (it is in the background); play() and resume() clear it. */
    public boolean paused;

    public VideoPlayer(Context context) {
        this.context = context;
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
        aliPlayer.setAutoPlay(true);
        aliPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
        aliPlayer.setOnRenderingStartListener(new PlayerRenderingListener(this));
        aliPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
        aliPlayer.setOnErrorListener(new PlayerErrorListener(this));
        aliPlayer.setOnInfoListener(new PlayerInfoListener(this));
        aliPlayer.setOnLoadingStatusListener(new PlayerLoadingListener(this));
        aliPlayer.setOnStateChangedListener(new PlayerStateListener(this));
        aliPlayer.setOnVideoSizeChangedListener(new PlayerVideoSizeListener(this));
    }

    /** Plays video in host, from the start. */
    public void play(VideoPlayerHostView host, VideoBean video) {
        if (aliPlayer == null || host == null || video == null) {
            return;
        }
        aliPlayer.stop();
        this.host = host;
        this.videoBean = video;
        completed = false;
        startedReported = false;
        prepared = false;
        paused = false;
        startTime = System.currentTimeMillis();
        VideoPlayHolder holder = host.holder;
        coverView = holder == null ? null : holder.coverView;
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        if (holder != null && holder.videoContainer != null) {
            if (textureView != null && textureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);
            }
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(this);
            holder.videoContainer.addView(textureView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        host.setLoading(true);
        UrlSource source = new UrlSource();
        source.setUri(video.getHref());
        aliPlayer.setDataSource(source);
        aliPlayer.setAutoPlay(true);
        aliPlayer.prepare();
    }

    public void pause() {
        paused = true;
        if (aliPlayer != null) {
            aliPlayer.pause();
        }
    }

    public void resume() {
        if (paused && aliPlayer != null) {
            paused = false;
            aliPlayer.start();
        }
    }

    public void release() {
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
            aliPlayer = null;
        }
        host = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (playerSurface != null) {
            playerSurface.release();
        }
        playerSurface = new Surface(surface);
        if (aliPlayer != null) {
            aliPlayer.setSurface(playerSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (aliPlayer != null) {
            aliPlayer.redraw();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (aliPlayer != null) {
            aliPlayer.setSurface(null);
        }
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
