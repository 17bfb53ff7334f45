package upload;

import java.util.List;

import app.upload.AlbumUploadListener;
import app.upload.UploadItem;

/**
 * Uploads files one after another (images compressed first when asked) and tells the listener
 * the result.
 */
public interface Uploader {
    void upload(List<UploadItem> items, boolean compress, AlbumUploadListener listener);
}
