package com.tencent.imsdk;

import java.util.List;
/* Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, TIM v4 API). The served SDK cannot load
 * here: its libImSDK.so needs Android libraries (libandroid.so, liblog.so) that the JVM has not. Messages
 * are kept in memory (TIMStandInHub) and delivered to the signed-in user's message listeners. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public TIMConversationType getType() { return type; }
    public String getPeer() { return peer; }

    /** Sends msg to the peer; kept in memory and handed to the peer's listeners when the peer is signed in. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMStandInHub.send(this, msg, true, cb);
    }

    /** Like sendMessage, but not kept: only a signed-in peer gets it. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMStandInHub.send(this, msg, false, cb);
    }

    /** Up to count messages before lastMsg (the newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMStandInHub.history(this, count, lastMsg, cb);
    }

    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMStandInHub.history(this, count, lastMsg, cb);
    }

    /** The newest message of the conversation, or null when it has none. */
    public TIMMessage getLastMsg() {
        List<TIMMessage> all = TIMStandInHub.all(this);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public long getUnreadMessageNum() { return TIMStandInHub.unread(this); }

    public void setReadMessage(TIMMessage lastMsg, TIMCallBack cb) {
        TIMStandInHub.markRead(this);
        if (cb != null) TIMStandInHub.post(cb::onSuccess);
    }
}
