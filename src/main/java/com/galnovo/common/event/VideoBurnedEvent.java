package com.galnovo.common.event;

/**
 * Posted when a burn-after-reading video has been opened, so the screens listing it mark it as
 * seen.
 */
public class VideoBurnedEvent {
    public final String id;
    public final String url;

    public VideoBurnedEvent(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
