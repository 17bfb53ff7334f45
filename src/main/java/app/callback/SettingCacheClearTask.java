/*
 * Runnable that dismisses the given dialog, rewrites the cache size label from getImageCacheSize,
 * and shows the cache-cleared message. The size is read when run executes, so it reflects the
 * cache at that moment; a null dialog or label skips only that step.
 */
package app.callback;

import android.app.Dialog;
import android.widget.TextView;

import com.galnovo.main.activity.SettingActivity;

import app.ToastUtil;
import res.StringRes;

public class SettingCacheClearTask implements Runnable {
   public final SettingActivity activity;
   public final Dialog dialog;

   public SettingCacheClearTask(SettingActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void run() {
      Dialog dialog = this.dialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      if (this.activity.cacheSizeText != null) {
         TextView cacheSizeText = this.activity.cacheSizeText;
         SettingActivity activity = this.activity;
         cacheSizeText.setText(activity.getImageCacheSize());
      }

      ToastUtil.showResText(StringRes.setting_clear_cache);
   }
}
