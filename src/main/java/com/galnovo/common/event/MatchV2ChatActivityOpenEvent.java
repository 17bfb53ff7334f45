package com.galnovo.common.event;

/**
 * Posted when a call screen opens with userId on the other side; isAnchor tells whether the
 * screen is the host's. Match screens waiting for that user close on it.
 */
public class MatchV2ChatActivityOpenEvent {
    private final String userId;
    private final boolean anchor;

    public MatchV2ChatActivityOpenEvent(String userId, boolean anchor) {
        this.userId = userId;
        this.anchor = anchor;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAnchor() {
        return anchor;
    }
}
