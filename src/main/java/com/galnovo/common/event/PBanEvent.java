package com.galnovo.common.event;

/** Posted on the EventBus: the user was banned during a match (sticky: screens opened later still show the ban notice). */
public class PBanEvent {
    public PBanEvent() {
    }
}
