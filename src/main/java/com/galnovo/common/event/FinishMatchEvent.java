package com.galnovo.common.event;

/** Posted on the EventBus: the current match screen is to finish. */
public class FinishMatchEvent {
    public FinishMatchEvent() {
    }
}
