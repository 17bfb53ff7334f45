package app.upload;

import com.galnovo.dynamic.upload.UploadQnImpl;

import java.io.File;

import listener.DownloadListener;

public class UploadFileCallback implements DownloadListener {
    public final UploadQnImpl uploader;

    public UploadFileCallback(UploadQnImpl uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable throwable) {
        // Retries the current item with its existing file. currentIndex must still point at that
        // item.
        uploader.upload(uploader.uploadItems.get(uploader.currentIndex));
    }

    @Override
    public void onSuccess(File myFile) {
        // The received file replaces the item's file before uploading.
        UploadItem UploadItem = uploader.uploadItems.get(uploader.currentIndex);
        UploadItem.file = myFile;
        uploader.upload(UploadItem);
    }
}
