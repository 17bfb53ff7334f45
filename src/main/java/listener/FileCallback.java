package listener;

import java.io.File;

/** Hears a file that is ready (a recorded video, a picked image). */
public interface FileCallback {
    void onSuccess(File file);
}
