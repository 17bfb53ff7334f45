/*
 * Forwards photo upload progress to the gesture screen's progress dialog; the upload-finished
 * notification is ignored here.
 */
package app.callback;

import com.galnovo.main.activity.AIGestureActivity;
import com.galnovo.main.guide.GuidePhotoImpl;
import com.galnovo.main.guide.UploadProgressDialog;

public final class AIGestureUploadListener implements GuidePhotoImpl.OnUploadPhotoListener {
   public final AIGestureActivity activity;

   public AIGestureUploadListener(AIGestureActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handle(int progress) {
      // The dialog field is read on every call rather than kept in this listener, so a dialog set
      // on the activity later is still updated; while it is null the progress value is dropped.
      if (this.activity.progressDialog != null) {
         UploadProgressDialog dialog = this.activity.progressDialog;
         if (dialog != null) {
            dialog.updateProgress(progress);
         }
      }

   }

   @Override
   public void uploadPhotoFinish() {
   }
}
