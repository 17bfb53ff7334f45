package utils;

import com.bumptech.glide.Glide;
import com.galnovo.common.CommonAppContext;

/** Clears Glide's disk cache off the main thread (the disk cache may not be cleared on it). */
public class ImageCacheClearTask implements Runnable {
    public final ImageCacheManager manager;

    public ImageCacheClearTask(ImageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            Glide.get(CommonAppContext.instance).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.deleteFolderFile(CommonAppContext.instance.getCacheDir() + "/image_manager_disk_cache", false);
    }
}
