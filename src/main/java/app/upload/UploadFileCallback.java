/*
 * Handles the result of compressing the current upload item, then uploads that item either way.
 */
package app.upload;

import com.galnovo.common.upload.UploadQnImpl;

import java.io.File;

import top.zibin.luban.OnCompressListener;

public class UploadFileCallback implements OnCompressListener {
    public final UploadQnImpl uploader;

    public UploadFileCallback(UploadQnImpl uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable throwable) {
        // If compression fails, the item is uploaded with its file unchanged.
        uploader.upload(uploader.uploadItems.get(uploader.currentIndex));
    }

    @Override
    public void onSuccess(File myFile) {
        UploadItem UploadItem = uploader.uploadItems.get(uploader.currentIndex);
        // The compressed file replaces the original before the upload.
        UploadItem.file = myFile;
        uploader.upload(UploadItem);
    }
}
