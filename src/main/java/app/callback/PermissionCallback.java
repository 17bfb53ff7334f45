/*
 * Handles the result of a permission request on the match success screen. When granted, it asks
 * the server for the user's VIP status and leaves the outcome to VipStatusCallback, which reaches
 * the screen through this object. When denied, it shows a confirm dialog that lists the denied
 * permissions and offers a settings button.
 */
package app.callback;

import com.galnovo.common.http.HttpClient;
import com.galnovo.main.activity.MatchV2SuccessActivity;

import java.util.List;

import app.NoopClickListener;
import app.PermissionMessage;
import app.PermissionSettingListener;
import commonres.StringRes;
import app.config.CommonAppConfig;
import app.dialog.ConfirmDialog;

public class PermissionCallback extends permission.PermissionCallback {
    public final MatchV2SuccessActivity activity;

    public PermissionCallback(MatchV2SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object value) {
        Boolean result = (Boolean) value;
        if (result) {
            VipStatusCallback vipStatusCallback = new VipStatusCallback(this);
            // uid and token are read from the shared config at the moment of the call.
            HttpClient.getInstance().get("Vip.MyVip", "getMyVip").params("uid", CommonAppConfig.getInstance().getUid()).params("token", CommonAppConfig.getInstance().getToken()).execute(vipStatusCallback);
        }
    }

    @Override
    public void onDenied(Object value, List denyList) {
        Boolean result = (Boolean) value;
        if (!result) {
            // Only denyList's first element is checked, and it must itself be a List; an empty one
            // shows no dialog.
            if (((List) denyList.get(0)).size() > 0) {
                ConfirmDialog.newInstance(activity.getString(StringRes.permission_setting_tip), PermissionMessage.buildPermissionText(denyList), activity.getString(StringRes.cancel), activity.getString(StringRes.main_me_v2_item_title_setting), NoopClickListener.INSTANCE, new PermissionSettingListener(this))
                        .show(activity.getSupportFragmentManager(), "ShowPhoto");
            }
        }
    }

}
