package com.galnovo.video.event;

/** The signed-in user deleted their video videoId; lists showing it drop it. */
public class VideoDeleteEvent {
    public final String videoId;

    public VideoDeleteEvent(String videoId) {
        this.videoId = videoId;
    }
}
