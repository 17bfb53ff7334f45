package app.upload;

import java.util.List;

/**
 * Hears the end of an upload of several items: the items (each uploaded one holds its url) and
 * whether all of them were uploaded.
 */
public interface AlbumUploadListener {
    void onFinish(List<UploadItem> list, boolean isSuccess);
}
