package com.galnovo.common.event;

/**
 * Posted when the screen holding the video feed goes to the background (pause) or comes back, so
 * the feed pauses its players or shows the current one again.
 */
public class FeedLifecycleEvent {
    private final boolean pause;

    public FeedLifecycleEvent(boolean pause) {
        this.pause = pause;
    }

    public boolean isPause() {
        return pause;
    }
}
