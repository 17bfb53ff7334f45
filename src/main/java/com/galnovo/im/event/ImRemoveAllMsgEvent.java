package com.galnovo.im.event;

/** Posted when every message of the conversation with toUid was deleted. */
public class ImRemoveAllMsgEvent {
    public final String toUid;

    public ImRemoveAllMsgEvent(String toUid) {
        this.toUid = toUid;
    }

    public String getToUid() {
        return toUid;
    }
}
