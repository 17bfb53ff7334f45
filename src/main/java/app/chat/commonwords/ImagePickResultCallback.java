/*
 * Receives the image chooser's result and sends the path from the "selectedImagePath" extra as an
 * image through the chat panel.
 */
package app.chat.commonwords;

import android.content.Intent;

import com.galnovo.im.activity.ChatRoomActivity;

import activityresult.ActivityResultListener;
import chatroom.ChatRoomPanel;

public class ImagePickResultCallback extends ActivityResultListener {

    public final ChatRoomActivity activity;

    public ImagePickResultCallback(ChatRoomActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        // When no result intent comes back, nothing is sent.
        if (data == null) {
            return;
        }
        String path = data.getStringExtra("selectedImagePath");
        ChatRoomPanel p = activity.panel;
        if (p != null) {
            // A missing extra gives a null path, which is passed on unchanged.
            p.sendImage(path);
        }
    }
}
