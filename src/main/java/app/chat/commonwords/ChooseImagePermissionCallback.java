/*
 * Reacts to the permission request for choosing a chat image. When permission is granted, it
 * starts ChatChooseImageActivity through the activity's ProcessResultUtil, and
 * ImagePickResultCallback then sends the chosen image. When permission is denied, it offers a
 * dialog that can lead to the permission settings.
 */
package app.chat.commonwords;

import android.content.Intent;

import com.galnovo.im.activity.ChatChooseImageActivity;
import com.galnovo.im.activity.ChatRoomActivity;

import java.util.List;

import app.NoopClickListener;
import app.PermissionMessage;
import app.PermissionSettingListener;
import app.dialog.ConfirmDialog;
import app.listener.PermissionCallback;
import permission.ProcessResultUtil;
import app.call.StringRes;

public class ChooseImagePermissionCallback extends PermissionCallback<Boolean> {

    public final ChatRoomActivity activity;

    public ChooseImagePermissionCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(Boolean result) {
        if (result) {
            ProcessResultUtil ar = activity.processResultUtil;
            // Without a ProcessResultUtil on the activity, the grant has no effect.
            if (ar != null) {
                ar.startActivityForResult(new Intent(activity.mContext, ChatChooseImageActivity.class), new ImagePickResultCallback(activity));
            }
        }
    }

    @Override
    public void onDenied(Boolean result, List<List<String>> realRequestPermissionsAllDenieds) {
        // Only the first group of denied permissions decides whether the dialog appears, while the
        // dialog text is built from all groups.
        if (!result && realRequestPermissionsAllDenieds.get(0).size() > 0) {
            String title = activity.getString(StringRes.permission_setting_tip);
            String text = PermissionMessage.buildPermissionText(realRequestPermissionsAllDenieds);
            String cancel = activity.getString(StringRes.cancel);
            String ok = activity.getString(StringRes.main_me_v2_item_title_setting);
            // The cancel button does nothing, and the confirm button goes through
            // PermissionSettingListener bound to this callback.
            ConfirmDialog.newInstance(title, text, cancel, ok, NoopClickListener.INSTANCE, new PermissionSettingListener(this))
                    .show(activity.getSupportFragmentManager(), "ShowPhoto");
        }
    }
}
