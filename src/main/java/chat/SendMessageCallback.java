package chat;

import com.galnovo.im.bean.ImMessageBean;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import app.message.ChatSender;

/**
 * Result of an online chat message sent during a call or match: the message row stops loading and
 * shows the failure mark if it failed; the sender's listener at the time of sending redraws the row.
 */
public class SendMessageCallback implements TIMValueCallBack<TIMMessage> {
    private final ChatSender.SendListener listener;
    private final ImMessageBean bean;
    private final long startTime;
    private final String toUid;

    public SendMessageCallback(ChatSender sender, ImMessageBean bean, long startTime, String toUid) {
        this.listener = sender.sendListener;
        this.bean = bean;
        this.startTime = startTime;
        this.toUid = toUid;
    }

    @Override
    public void onError(int code, String desc) {
        bean.setLoading(false);
        bean.setSendFail(true);
        if (listener != null) {
            listener.onSendResult(false);
        }
    }

    @Override
    public void onSuccess(TIMMessage value) {
        bean.setLoading(false);
        bean.setSendFail(false);
        if (listener != null) {
            listener.onSendResult(true);
        }
    }
}
