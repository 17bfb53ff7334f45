package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.galnovo.common.CommonAppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listener.PermissionCallback;
import media.MediaAdapter;

/** Finds the device's pictures (newest first) off the main thread; hands a List of File to the callback. */
public class ImageScanner extends MediaAdapter {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void scan(PermissionCallback callback) {
        ContentResolver resolver = CommonAppContext.instance.getContentResolver();
        executor.execute(() -> {
            List<File> images = query(resolver);
            main.post(() -> callback.onResult(images));
        });
    }

    private static List<File> query(ContentResolver resolver) {
        List<File> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Entries whose file is gone can't be shown.
                if (path != null && new File(path).isFile()) {
                    images.add(new File(path));
                }
            }
        } catch (RuntimeException e) {
            // no media store on this device: no pictures
        }
        return images;
    }
}
