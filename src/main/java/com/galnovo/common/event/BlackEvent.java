package com.galnovo.common.event;

/** Posted when the current user blocks (isBlack 1) or unblocks (0) the user toUid. */
public class BlackEvent {
    public final String toUid;
    public final int isBlack;

    public BlackEvent(String toUid, int isBlack) {
        this.toUid = toUid;
        this.isBlack = isBlack;
    }

    public String getToUid() {
        return toUid;
    }

    public int getIsBlack() {
        return isBlack;
    }
}
