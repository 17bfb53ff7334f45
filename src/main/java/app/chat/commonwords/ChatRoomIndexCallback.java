/*
 * Passes keyboard show and hide events from KeyboardHeightHelper to the activity as one height
 * value. ChatRoomInitCallback registers it.
 */
package app.chat.commonwords;

import com.galnovo.im.activity.ChatRoomActivity;

import app.KeyboardHeightHelper;

public class ChatRoomIndexCallback implements KeyboardHeightHelper.KeyboardListener {
    public final ChatRoomActivity activity;

    public ChatRoomIndexCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        activity.updateKeyboardHeight(keyboardHeight);
    }

    @Override
    public void onKeyboardHidden(int previousKeyboardHeight) {
        // The previous height is ignored; passing 0 tells the activity that no keyboard is
        // visible.
        activity.updateKeyboardHeight(0);
    }
}
