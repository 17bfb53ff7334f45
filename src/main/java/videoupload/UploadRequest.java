package videoupload;

import java.io.File;

/**
 * A video and its cover image to upload; after the upload it holds their URLs.
 */
public class UploadRequest {
    public final File videoFile;
    public final File coverFile;
    public String videoUrl;
    public String coverUrl;

    public UploadRequest(File videoFile, File coverFile) {
        this.videoFile = videoFile;
        this.coverFile = coverFile;
    }
}
