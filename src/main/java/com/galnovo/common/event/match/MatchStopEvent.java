package com.galnovo.common.event.match;

/** Posted on the EventBus when the user leaves matching: the match screen stops and closes. */
public class MatchStopEvent {
    public MatchStopEvent() {
    }
}
