// Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.sdk.android:AliyunPlayer, not served, and a
// native media player that can't run here). It decodes nothing: it keeps the player's state and calls its
// listeners as a player would. setDataSource + prepare() reports prepared (or an error for a missing or
// empty URL, or a local file that isn't there); start() reports rendering start, then a cache result when
// caching is on for a network URL; playback completes after the media's duration (read from a local file,
// else DEFAULT_DURATION_MS) on the main looper, or starts over with LoopingStart when looping.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.File;

public class AliPlayerFactory {
    /** Length assumed for media whose duration can't be read. */
    public static final long DEFAULT_DURATION_MS = 15000L;

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }

    private static final class StandInPlayer implements AliPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Runnable completeTask = this::onPlaybackEnd;
        private int state = IPlayer.idle;
        private String url;
        private long durationMs;
        private long positionMs;
        private long startedAt;
        private boolean firstFrameShown;
        private boolean autoPlay;
        private boolean loop;
        private boolean mute;
        private float volume = 1f;
        private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
        private PlayerConfig config = new PlayerConfig();
        private CacheConfig cacheConfig;
        private Object display;
        private OnPreparedListener preparedListener;
        private OnRenderingStartListener renderingStartListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;
        private OnInfoListener infoListener;
        private OnLoadingStatusListener loadingStatusListener;
        private OnStateChangedListener stateChangedListener;
        private OnVideoSizeChangedListener videoSizeChangedListener;

        @Override
        public void setDataSource(UrlSource source) {
            main.removeCallbacks(completeTask);
            url = source == null ? null : source.getUri();
            positionMs = 0;
            firstFrameShown = false;
            setState(IPlayer.initalized);
        }

        @Override
        public void prepare() {
            if (state != IPlayer.initalized && state != IPlayer.stopped) {
                return;
            }
            if (url == null || url.trim().isEmpty()) {
                fail(ErrorCode.ERROR_SOURCE_EMPTY_URL, "the source has no URL", url);
                return;
            }
            String path = localPath(url);
            if (path != null && !new File(path).isFile()) {
                fail(ErrorCode.ERROR_SOURCE_NOT_FOUND, "no file at " + path, url);
                return;
            }
            if (loadingStatusListener != null) {
                loadingStatusListener.onLoadingBegin();
                loadingStatusListener.onLoadingProgress(100, 0f);
                loadingStatusListener.onLoadingEnd();
            }
            durationMs = path == null ? DEFAULT_DURATION_MS : readDuration(path);
            positionMs = 0;
            setState(IPlayer.prepared);
            if (videoSizeChangedListener != null) {
                int[] size = path == null ? new int[] {0, 0} : readSize(path);
                videoSizeChangedListener.onVideoSizeChanged(size[0], size[1]);
            }
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (autoPlay) {
                start();
            }
        }

        @Override
        public void start() {
            if (state != IPlayer.prepared && state != IPlayer.paused && state != IPlayer.completion) {
                return;
            }
            if (state == IPlayer.completion) {
                positionMs = 0;
            }
            startedAt = SystemClock.uptimeMillis();
            setState(IPlayer.started);
            if (!firstFrameShown) {
                firstFrameShown = true;
                if (renderingStartListener != null) {
                    renderingStartListener.onRenderingStart();
                }
                if (cacheConfig != null && cacheConfig.mEnable && localPath(url) == null) {
                    boolean cacheable = cacheConfig.mDir != null && new File(cacheConfig.mDir).isDirectory();
                    info(cacheable ? InfoCode.CacheSuccess : InfoCode.CacheError,
                            cacheable ? cacheConfig.mDir : "no cache directory");
                }
            }
            main.postDelayed(completeTask, Math.max(0, durationMs - positionMs));
        }

        @Override
        public void pause() {
            if (state != IPlayer.started) {
                return;
            }
            main.removeCallbacks(completeTask);
            positionMs = Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - startedAt);
            setState(IPlayer.paused);
        }

        @Override
        public void stop() {
            if (state == IPlayer.idle || state == IPlayer.stopped || state == IPlayer.error) {
                return;
            }
            main.removeCallbacks(completeTask);
            positionMs = 0;
            firstFrameShown = false;
            setState(IPlayer.stopped);
        }

        @Override
        public void release() {
            main.removeCallbacks(completeTask);
            state = IPlayer.idle;
            url = null;
            display = null;
            preparedListener = null;
            renderingStartListener = null;
            completionListener = null;
            errorListener = null;
            infoListener = null;
            loadingStatusListener = null;
            stateChangedListener = null;
            videoSizeChangedListener = null;
        }

        @Override
        public void seekTo(long position) {
            if (state == IPlayer.idle || state == IPlayer.initalized || state == IPlayer.error) {
                return;
            }
            positionMs = Math.max(0, Math.min(durationMs, position));
            if (state == IPlayer.started) {
                main.removeCallbacks(completeTask);
                startedAt = SystemClock.uptimeMillis();
                main.postDelayed(completeTask, durationMs - positionMs);
            }
        }

        private void onPlaybackEnd() {
            if (state != IPlayer.started) {
                return;
            }
            if (loop) {
                positionMs = 0;
                startedAt = SystemClock.uptimeMillis();
                info(InfoCode.LoopingStart, null);
                main.postDelayed(completeTask, durationMs);
                return;
            }
            positionMs = durationMs;
            setState(IPlayer.completion);
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }

        private void fail(ErrorCode code, String msg, String extra) {
            main.removeCallbacks(completeTask);
            setState(IPlayer.error);
            if (errorListener != null) {
                ErrorInfo info = new ErrorInfo();
                info.setCode(code);
                info.setMsg(msg);
                info.setExtra(extra);
                errorListener.onError(info);
            }
        }

        private void info(InfoCode code, String msg) {
            if (infoListener != null) {
                InfoBean bean = new InfoBean();
                bean.setCode(code);
                bean.setExtraMsg(msg);
                infoListener.onInfo(bean);
            }
        }

        private void setState(int newState) {
            state = newState;
            if (stateChangedListener != null) {
                stateChangedListener.onStateChanged(newState);
            }
        }

        /** The file path of a local source ("/…" or "file://…"), null for a network URL. */
        private static String localPath(String uri) {
            if (uri == null) {
                return null;
            }
            if (uri.startsWith("file://")) {
                return uri.substring("file://".length());
            }
            return uri.startsWith("/") ? uri : null;
        }

        private static long readDuration(String path) {
            String value = metadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                return value == null ? DEFAULT_DURATION_MS : Long.parseLong(value);
            } catch (NumberFormatException e) {
                return DEFAULT_DURATION_MS;
            }
        }

        private static int[] readSize(String path) {
            String w = metadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = metadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            try {
                return new int[] {w == null ? 0 : Integer.parseInt(w), h == null ? 0 : Integer.parseInt(h)};
            } catch (NumberFormatException e) {
                return new int[] {0, 0};
            }
        }

        private static String metadata(String path, int key) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                return retriever.extractMetadata(key);
            } catch (RuntimeException e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void redraw() {
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            display = holder;
        }

        @Override
        public void setSurface(Surface surface) {
            display = surface;
        }

        @Override
        public boolean isAutoPlay() {
            return autoPlay;
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public boolean isLoop() {
            return loop;
        }

        @Override
        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        @Override
        public void setMute(boolean mute) {
            this.mute = mute;
        }

        @Override
        public float getVolume() {
            return volume;
        }

        @Override
        public void setVolume(float volume) {
            this.volume = volume;
        }

        @Override
        public ScaleMode getScaleMode() {
            return scaleMode;
        }

        @Override
        public void setScaleMode(ScaleMode mode) {
            this.scaleMode = mode;
        }

        @Override
        public PlayerConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(PlayerConfig config) {
            this.config = config;
        }

        @Override
        public void setCacheConfig(CacheConfig config) {
            this.cacheConfig = config;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
            renderingStartListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            infoListener = listener;
        }

        @Override
        public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
            loadingStatusListener = listener;
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener listener) {
            stateChangedListener = listener;
        }

        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
            videoSizeChangedListener = listener;
        }
    }
}
