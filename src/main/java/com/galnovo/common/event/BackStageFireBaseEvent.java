package com.galnovo.common.event;

/**
 * A push notification that opened the app: type 0 a chat message from notifyUid, 1 a recharge.
 */
public class BackStageFireBaseEvent {
    private int type;
    private String notifyUid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotifyUid() {
        return notifyUid;
    }

    public void setNotifyUid(String notifyUid) {
        this.notifyUid = notifyUid;
    }
}
