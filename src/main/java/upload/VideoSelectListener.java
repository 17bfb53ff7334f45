package upload;

import videoupload.UploadRequest;

/**
 * Result of a video upload: the request with the video and cover URLs filled in, or a failure.
 */
public interface VideoSelectListener {
    void onUploadSuccess(UploadRequest request);

    void onFailure();
}
