package app.upload;

import java.io.File;

/**
 * One queued upload: its file, the name to store it under, and state flags.
 */
public class UploadItem {
    public File file;
    public String name;
    public int type;
    public boolean finished;
    public String url;

    public UploadItem() {
    }

    public UploadItem(File file) {
        this.file = file;
    }
}
