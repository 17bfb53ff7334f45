/*
 * Carries the chat room activity as a ChatPresenter, and PhotoPanelPermissionCallback reaches the
 * panel through its activity field.
 */
package app.chat.commonwords;

import com.galnovo.im.activity.ChatRoomActivity;

import app.message.ChatPresenter;

public class ChatRoomCallback implements ChatPresenter {

    public final ChatRoomActivity activity;

    public ChatRoomCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }
}
