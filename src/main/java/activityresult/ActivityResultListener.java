package activityresult;

import android.content.Intent;

/**
 * The result of a screen started for a result (ProcessResultUtil.startActivityForResult):
 * onResult with the returned data when the screen answered OK (resultCode -1), onCancel otherwise.
 * requestCode tells the requests apart.
 */
public abstract class ActivityResultListener {
    public final int requestCode;

    public ActivityResultListener(int requestCode) {
        this.requestCode = requestCode;
    }

    public abstract void onResult(Intent data);

    public void onCancel() {
    }
}
