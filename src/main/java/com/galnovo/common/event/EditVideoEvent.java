package com.galnovo.common.event;

/** The video verification state changed (0 pending, 1 passed, 2 failed, other: none). */
public class EditVideoEvent {
    private final int is_video_auth;
    private final int onlineHost;

    public EditVideoEvent(int is_video_auth, int onlineHost) {
        this.is_video_auth = is_video_auth;
        this.onlineHost = onlineHost;
    }

    public int getIs_video_auth() {
        return is_video_auth;
    }

    public int getOnlineHost() {
        return onlineHost;
    }
}
