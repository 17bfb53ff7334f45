package presenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.galnovo.common.CommonAppContext;
import com.galnovo.video.bean.VideoChooseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listener.PermissionCallback;

/**
 * Finds the device's videos (newest first) through the media store, off the main thread, and
 * hands the list of VideoChooseBean to the callback on the main thread. After release() no
 * result is handed on.
 */
public class LocalVideoPresenter {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean released;

    public void loadLocalVideos(PermissionCallback callback) {
        ContentResolver resolver = CommonAppContext.instance.getContentResolver();
        executor.execute(() -> {
            List<VideoChooseBean> videos = query(resolver);
            main.post(() -> {
                if (!released) {
                    callback.onResult(videos);
                }
            });
        });
    }

    public void release() {
        released = true;
        executor.shutdownNow();
    }

    private static List<VideoChooseBean> query(ContentResolver resolver) {
        List<VideoChooseBean> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                long duration = cursor.getLong(2);
                // Entries whose file is gone or that have no length can't be played.
                if (path == null || duration <= 0 || !new File(path).isFile()) {
                    continue;
                }
                VideoChooseBean bean = new VideoChooseBean();
                bean.setVideoPath(path);
                bean.setVideoName(cursor.getString(1));
                bean.setCoverPath(path);
                bean.setDuration(duration);
                long seconds = (duration + 500) / 1000;
                bean.setDurationString(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
                bean.setAddTime(cursor.getLong(3));
                videos.add(bean);
            }
        } catch (RuntimeException e) {
            // No media store (or no permission to read it): no videos.
        }
        return videos;
    }
}
