/*
 * After an album upload finishes, registers the first uploaded image as a photo on the server. The
 * private checkbox decides the isprivate flag and the coin price. A signature is built over the
 * isprivate, thumb and uid parameters, in alphabetical order, plus a fixed suffix. The reply is
 * handled by PhotoUploadCallback.
 */
package app.callback;

import android.widget.CheckBox;

import com.galnovo.common.http.HttpClient;
import com.galnovo.main.activity.MyPhotoPubActivity;

import java.util.List;

import app.NameUtil;
import app.PriceFormatter;
import app.config.CommonAppConfig;
import app.upload.AlbumUploadListener;
import app.upload.UploadItem;

public class PhotoSelectListener implements AlbumUploadListener {
   public final MyPhotoPubActivity activity;

   public PhotoSelectListener(MyPhotoPubActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFinish(List<UploadItem> items, boolean success) {
      // A failed upload or a null or empty list sends nothing; only the first item is used even if
      // several were uploaded.
      if (success && items != null && items.size() > 0) {
         MyPhotoPubActivity activity = this.activity;
         String thumb = items.get(0).url;
         int isPrivate;
         CheckBox privateCheckBox;
         if ((privateCheckBox = activity.privateCheckBox) != null && privateCheckBox.isChecked()) {
            isPrivate = 1;
         } else {
            isPrivate = 0;
         }

         String coin;
         // Public photos always send coin "0", whatever coinAmount holds, and a null checkbox
         // counts as public.
         if (isPrivate != 0) {
            coin = activity.coinAmount;
         } else {
            coin = "0";
         }
         PhotoUploadCallback callback = new PhotoUploadCallback(activity);
         String uid = CommonAppConfig.getInstance().getUid();
         // The coin value is not part of the signed string. For example, a private photo by uid 42
         // signs "isprivate=1&thumb=<url>&uid=42&" followed by the suffix.
         String sign = NameUtil.sign(PriceFormatter.concat("isprivate=", String.valueOf(isPrivate), "&thumb=", thumb, "&uid=", uid, "&", "YOUR_SIGN_SALT"));
         HttpClient.getInstance().get("Photo.SetPhoto", "setPhoto").params("uid", uid).params("token", CommonAppConfig.getInstance().getToken()).params("thumb", thumb).params("isprivate", isPrivate).params("coin", coin).params("sign", sign).execute(callback);
      }

   }
}
