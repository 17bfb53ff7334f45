/*
 * Handles a tap on the chat room's call button, but only when the panel has a presenter. It
 * reports a click event and marks the hosting activity for a call. It then asks for storage,
 * camera and microphone permissions and hides the keyboard.
 */
package chatroom;

import android.Manifest;
import android.view.View;

import app.NoDoubleClickListener;
import app.chat.commonwords.ChatRoomCallback;
import app.chat.commonwords.VideoCallPermissionCallback;

import com.galnovo.im.activity.ChatRoomActivity;

import stats.SpmClickEvent;
import report.EventReporter;

public class CallClickListener extends NoDoubleClickListener {
    public final ChatRoomPanel panel;

    public CallClickListener(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (panel.presenter != null) {
            SpmClickEvent event = new SpmClickEvent("01010060503", null);
            event.biz_action = "ClickSPM";
            event.data.put("button_name","call");
            // A missing peer id is sent as an empty string rather than null.
            event.data.put("opposite_id",panel.peerUid==null?"":panel.peerUid);
            EventReporter.report(event);

            ChatRoomActivity parent = ((ChatRoomCallback) panel.presenter).activity;
            // Set before the permission request, whose callback receives this same activity
            // instance.
            parent.callMode = 1;
            // With no permission helper no request is made, but the keyboard below is still
            // hidden.
            if (parent.processResultUtil != null) {
                parent.processResultUtil.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.CAMERA
                                , Manifest.permission.RECORD_AUDIO
                        }, new VideoCallPermissionCallback(parent));
            }

            panel.hideKeyboard();
        }
    }
}
