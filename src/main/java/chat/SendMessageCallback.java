package chat;

import com.galnovo.im.bean.ImMessageBean;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import app.message.ChatSender;

/**
 * Result of an online chat message sent during a call or match: the message row stops loading and
 * shows the failure mark if it failed; the sender's current listener redraws the row.
 */
public class SendMessageCallback implements TIMValueCallBack<TIMMessage> {
    private final ChatSender sender;
    private final ImMessageBean bean;
    private final long startTime;
    private final String toUid;

    public SendMessageCallback(ChatSender sender, ImMessageBean bean, long startTime, String toUid) {
        this.sender = sender;
        this.bean = bean;
        this.startTime = startTime;
        this.toUid = toUid;
    }

    @Override
    public void onError(int code, String desc) {
        bean.setLoading(false);
        bean.setSendFail(true);
        if (sender.sendListener != null) {
            sender.sendListener.onSendResult(false);
        }
    }

    @Override
    public void onSuccess(TIMMessage value) {
        bean.setLoading(false);
        bean.setSendFail(false);
        if (sender.sendListener != null) {
            sender.sendListener.onSendResult(true);
        }
    }
}
