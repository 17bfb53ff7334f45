/*
 * Handles the update-check reply on the settings screen. Upgrade value 1 shows the version update
 * dialog with its flag set. Value 2 shows it with the flag cleared and also marks
 * ImConnectionManager disabled. Any other value reports that the version is the latest. The
 * content text and upgrade URL are passed straight from the reply.
 */
package app.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.SettingActivity;

import app.ToastUtil;
import app.VersionUpdate;
import app.call.ImConnectionManager;
import app.config.CommonAppConfig;
import res.StringRes;

public class UpgradeCheckCallback extends NoArrayDataHttpCallback {
   public final SettingActivity activity;

   public UpgradeCheckCallback(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(int code, String msg, String info) {
      if (code == 0 && !TextUtils.isEmpty(info)) {
         JSONObject data = JSON.parseObject(info);
         // fastjson's getIntValue yields 0 for a missing key, which lands in the latest-version
         // branch.
         int upgrade = data.getIntValue("upgrade");
         if (upgrade != 1) {
            if (upgrade != 2) {
               ToastUtil.showResText(StringRes.version_latest);
            } else {
               VersionUpdate.showVersionUpdateDialog(this.activity, false, data.getString("content"), data.getString("upgrade_url"));
               ImConnectionManager.Companion.getInstance().setDisabled(true);
            }
         } else {
            VersionUpdate.showVersionUpdateDialog(this.activity, true, data.getString("content"), data.getString("upgrade_url"));
         }

         // Marked as checked for any code 0 reply with info, whatever the upgrade value; an error
         // code or empty info leaves the marker unchanged.
         CommonAppConfig.hasCheckedUpdate = true;
      }

   }
}
