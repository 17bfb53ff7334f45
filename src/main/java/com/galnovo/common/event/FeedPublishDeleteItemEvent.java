package com.galnovo.common.event;

/** Posted by the publish previews when the user deletes the media item at {@code position}. */
public class FeedPublishDeleteItemEvent {
    public final int position;

    public FeedPublishDeleteItemEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
