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

    /** Whether a file has been picked for this item. */
    public boolean hasFile() {
        return file != null;
    }

    /** Forgets the picked file and anything uploaded for it. */
    public void clear() {
        file = null;
        name = null;
        finished = false;
        url = null;
    }

    /** Empties the item so that it can take a new file (as clear()). */
    public void reset() {
        clear();
    }
}
