/*
 * Reacts to the permission request behind the voice input control of the chat panel, which it
 * reaches through ChatRoomCallback's activity. When permission is granted, the panel switches
 * between the record button and the right-hand layout according to the current state. When
 * permission is denied, it offers the settings dialog used by the other permission callbacks.
 */
package app.chat.commonwords;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.NoopClickListener;
import app.PermissionMessage;
import app.PermissionSettingListener;
import chatroom.ChatRoomPanel;
import app.dialog.ConfirmDialog;
import app.listener.PermissionCallback;
import app.call.StringRes;

public class PhotoPanelPermissionCallback extends PermissionCallback<Boolean> {

    /**
     * The field named activity holds a ChatRoomCallback, so the chat room activity itself is
     * activity.activity.
     */
    public final ChatRoomCallback activity;

    public PhotoPanelPermissionCallback(ChatRoomCallback activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(Boolean result) {
        if (result) {
            ChatRoomPanel p = activity.activity.panel;
            if (p != null) {
                // When the voice circle is selected, the keyboard and face panel are closed, the
                // right-hand layout is hidden and the record button is shown.
                if (p.voiceCircleView.isSelected()) {
                    p.hideKeyboard();
                    p.hideFacePanel();
                    p.voiceRightLayout.setVisibility(View.GONE);
                    TextView vrb = p.voiceRecordButton;
                    // The record button is only made visible when it is not visible already.
                    if (vrb != null && vrb.getVisibility() != View.VISIBLE) {
                        p.voiceRecordButton.setVisibility(View.VISIBLE);
                    }
                } else if (p.voiceRecordButton != null && p.voiceRecordButton.getVisibility() == View.VISIBLE) {
                    p.voiceRecordButton.setVisibility(View.GONE);
                    p.voiceRightLayout.setVisibility(View.VISIBLE);
                } else {
                    // In any other state, only the right-hand layout is shown.
                    p.voiceRightLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDenied(Boolean result, List<List<String>> realRequestPermissionsAllDenieds) {
        // Only the first group of denied permissions decides whether the dialog appears.
        if (!result && realRequestPermissionsAllDenieds.get(0).size() > 0) {
            String title = activity.activity.getString(StringRes.permission_setting_tip);
            String text = PermissionMessage.buildPermissionText(realRequestPermissionsAllDenieds);
            String cancel = activity.activity.getString(StringRes.cancel);
            String ok = activity.activity.getString(StringRes.main_me_v2_item_title_setting);
            ConfirmDialog.newInstance(title, text, cancel, ok, NoopClickListener.INSTANCE, new PermissionSettingListener(this)).show(activity.activity.getSupportFragmentManager(), "ShowPhoto");
        }
    }
}
