package com.galnovo.main.guide;

import android.content.Context;

import com.galnovo.common.upload.UploadQnImpl;

/**
 * Uploads the guide's photos and tells its listener how far the upload is and when it is over.
 */
public class GuidePhotoImpl extends UploadQnImpl {
    public interface OnUploadPhotoListener {
        void handle(int progress);

        void uploadPhotoFinish();
    }

    private OnUploadPhotoListener onUploadPhotoListener;

    public GuidePhotoImpl(Context context) {
        super(context);
    }

    public void setOnUploadPhotoListener(OnUploadPhotoListener listener) {
        onUploadPhotoListener = listener;
    }

    @Override
    protected void onProgress(int percent) {
        if (onUploadPhotoListener != null) {
            onUploadPhotoListener.handle(percent);
        }
    }

    @Override
    protected void finish(boolean success) {
        if (success && onUploadPhotoListener != null) {
            onUploadPhotoListener.handle(100);
        }
        super.finish(success);
        if (onUploadPhotoListener != null) {
            onUploadPhotoListener.uploadPhotoFinish();
        }
    }
}
