package com.galnovo.dynamic.event;

/** Posted when the video feed's players are paused; newest is true for the Newest tab, false for Following. */
public class FeedPauseEvent {
    private final boolean newest;

    public FeedPauseEvent(boolean newest) {
        this.newest = newest;
    }

    public boolean isNewest() {
        return newest;
    }
}
