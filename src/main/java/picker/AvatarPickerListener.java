package picker;

import java.io.File;

/** Result of an AvatarPicker pick. */
public interface AvatarPickerListener {
    /** The picked (and, when asked, cropped) image, saved as a JPEG file of the app. */
    void onSuccess(File file);

    /** Called right before the camera opens. */
    void beforeCamera();
}
