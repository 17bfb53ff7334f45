/*
 * Receives the photo file taken through AvatarPicker and sends its absolute path as an image
 * through the chat panel. ChatRoomInitCallback registers this listener. beforeCamera does nothing.
 */
package app.chat.commonwords;

import com.galnovo.im.activity.ChatRoomActivity;

import java.io.File;

import chatroom.ChatRoomPanel;
import picker.AvatarPickerListener;

public class PhotoCaptureCallback implements AvatarPickerListener {

    public final ChatRoomActivity activity;

    public PhotoCaptureCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeCamera() {
    }

    @Override
    public void onSuccess(File file) {
        ChatRoomPanel p = activity.panel;
        // If the panel was never built, the photo is dropped.
        if (p == null) return;
        p.sendImage(file.getAbsolutePath());
    }
}
