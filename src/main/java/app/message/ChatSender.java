package app.message;

import com.galnovo.im.bean.ImMessageBean;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/** What the chat screens send messages through (ChatManager.sender): IM ids and the sending of a chat message. */
public abstract class ChatSender {
    /** Told the outcome of the latest online message (match chat): row state is updated there. */
    public SendListener sendListener;
    /** The IM callback of the latest online message; it reports to the sendListener set when it was made. */
    public TIMValueCallBack<TIMMessage> sendCallback;

    public interface SendListener {
        void onSendResult(boolean success);
    }

    /** The IM id of the app user uid (IM ids are the app's user ids). */
    public String getImUid(String uid) {
        return uid;
    }

    /** Sends bean's IM message to toUid (kept in the conversation); callback hears the result. */
    public abstract void sendMessage(String toUid, ImMessageBean bean, TIMValueCallBack<TIMMessage> callback);
}
