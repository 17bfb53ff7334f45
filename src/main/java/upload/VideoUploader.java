package upload;

import com.galnovo.common.CommonAppContext;
import com.galnovo.common.upload.UploadQnImpl;

import java.util.ArrayList;
import java.util.List;

import app.upload.UploadItem;
import videoupload.UploadRequest;

/**
 * Uploads a video and then its cover image, as they are, and hands the request with both URLs to
 * the listener.
 */
public class VideoUploader implements UploadTask {
    @Override
    public void upload(UploadRequest request, VideoSelectListener listener) {
        UploadItem video = new UploadItem(request.videoFile);
        UploadItem cover = new UploadItem(request.coverFile);
        List<UploadItem> items = new ArrayList<>();
        items.add(video);
        items.add(cover);
        new UploadQnImpl(CommonAppContext.instance).upload(items, false, (list, isSuccess) -> {
            if (isSuccess && video.url != null && cover.url != null) {
                request.videoUrl = video.url;
                request.coverUrl = cover.url;
                listener.onUploadSuccess(request);
            } else {
                listener.onFailure();
            }
        });
    }
}
