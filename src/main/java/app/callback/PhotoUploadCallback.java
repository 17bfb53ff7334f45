/*
 * Handles the server reply to registering a photo. The loading dialog is dismissed in onFinish. On
 * code 0, the activity's selected upload item is reset and shown again through the photo adapter.
 * The server message is toasted for every code.
 */
package app.callback;

import android.app.Dialog;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MyPhotoPubActivity;

import app.ToastUtil;
import app.upload.UploadItem;

public class PhotoUploadCallback extends HttpCallback {
   public final MyPhotoPubActivity activity;

   public PhotoUploadCallback(MyPhotoPubActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFinish() {
      Dialog loadingDialog = this.activity.loadingDialog;
      if (loadingDialog != null) {
         loadingDialog.dismiss();
      }

   }

   @Override
   public void onSuccess(int code, String msg, String[] info) {
      // The reset is skipped when the adapter or selected item is null, but the toast below still
      // appears.
      if (code == 0) {
         MyPhotoPubActivity activity = this.activity;
         if (activity.photoAdapter != null) {
            UploadItem selectedItem = activity.selectedItem;
            if (selectedItem != null) {
               selectedItem.reset();
               activity = this.activity;
               activity.photoAdapter.showImageData(activity.selectedItem);
            }
         }
      }

      ToastUtil.showText(msg);
   }
}
