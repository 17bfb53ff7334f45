/*
 * Takes an image-picker result for MyPhotoPubActivity, puts the chosen file into the activity's
 * photo upload item and redraws the photo view with it.
 */
package app.callback;

import android.content.Intent;
import android.text.TextUtils;

import com.galnovo.main.activity.MyPhotoPubActivity;

import java.io.File;

import results.ActivityResultHandler;
import app.upload.UploadItem;

public class MyPhotoPubResultHandler extends ActivityResultHandler {
    public final MyPhotoPubActivity activity;


    public MyPhotoPubResultHandler(MyPhotoPubActivity outer) {
        super(2);
        this.activity = outer;
    }

    @Override
    public void onResult(Intent result) {
        if (result != null) {
            String imagePath = result.getStringExtra("selectedImagePath");
            if (!TextUtils.isEmpty(imagePath)) {
                File imageFile = new File(imagePath);
                // The result is ignored unless the path names an existing file and both photoView
                // and photoItem are set. photoItem is changed in place, not replaced.
                if (imageFile.exists() && this.activity.photoView != null && this.activity.photoItem != null) {
                    UploadItem item = this.activity.photoItem;
                    item.file = imageFile;
                    this.activity.photoView.showImageData(item);
                }
            }
        }

    }

}
