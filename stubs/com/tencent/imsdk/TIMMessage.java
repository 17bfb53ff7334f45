package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
/* Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, TIM v4 API). The served SDK cannot load
 * here: its libImSDK.so needs Android libraries (libandroid.so, liblog.so) that the JVM has not. Messages
 * are kept in memory (TIMStandInHub) and delivered to the signed-in user's message listeners. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String msgId = "";
    String sender = "";
    String peer = "";
    long timestamp;
    boolean read;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    /** A random number the sender gives the message (with its time it tells duplicates apart). */
    final long rand = (long) (Math.random() * 0xFFFFFFFFL);

    public TIMMessage() {}

    public long getRand() { return rand; }

    /** 0 when added, 1 for a null or unsupported element. */
    public int addElement(TIMElem elem) {
        if (elem == null || elem.getType() == TIMElemType.Invalid) return 1;
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) { return i >= 0 && i < elements.size() ? elements.get(i) : null; }
    public int getElementCount() { return elements.size(); }
    public String getMsgId() { return msgId; }
    public String getSender() { return sender; }
    /** Seconds since the epoch, set when sent. */
    public long timestamp() { return timestamp; }
    public TIMMessageStatus status() { return status; }
    public boolean isSelf() { return sender.equals(TIMManager.getInstance().getLoginUser()); }
    public boolean isRead() { return read || isSelf(); }
    public TIMConversation getConversation() {
        String me = TIMManager.getInstance().getLoginUser();
        return new TIMConversation(TIMConversationType.C2C, me.equals(sender) ? peer : sender);
    }
}
