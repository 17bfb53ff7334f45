package com.galnovo.dynamic.event;

/** Posted when a tab of the video feed becomes the one shown: true for Newest (tab 1), false for Following (tab 0). */
public class FeedResumeEvent {
    private final boolean newest;

    public FeedResumeEvent(boolean newest) {
        this.newest = newest;
    }

    public boolean isNewest() {
        return newest;
    }
}
