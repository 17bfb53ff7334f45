package com.galnovo.common.event;

/**
 * Posted when a burn-after-reading photo has been opened, so the screens listing it mark it as
 * seen.
 */
public class PhotoBurnedEvent {
    public final String id;

    public PhotoBurnedEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
