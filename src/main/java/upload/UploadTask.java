package upload;

import videoupload.UploadRequest;

/**
 * Uploads a video with its cover image.
 */
public interface UploadTask {
    void upload(UploadRequest request, VideoSelectListener listener);
}
