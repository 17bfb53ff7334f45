package com.galnovo.common.event;

/**
 * Posted when the current user follows (isAttention 1) or unfollows (0) the user toUid, so every
 * list showing that user can update its follow state.
 */
public class FollowEvent {
    private final String toUid;
    private final int isAttention;

    public FollowEvent(String toUid, int isAttention) {
        this.toUid = toUid;
        this.isAttention = isAttention;
    }

    public String getToUid() {
        return toUid;
    }

    public int getIsAttention() {
        return isAttention;
    }
}
