package chat;

import com.galnovo.im.activity.ChatRoomActivity;

import app.chat.commonwords.ChatRoomCallback;

/**
 * The chat panel's presenter, read both as ChatPresenterImpl and as ChatRoomCallback: one object
 * holding the chat activity (ChatRoomCallback.activity).
 */
public class ChatPresenterImpl extends ChatRoomCallback {
    public ChatPresenterImpl(ChatRoomActivity activity) {
        super(activity);
    }
}
