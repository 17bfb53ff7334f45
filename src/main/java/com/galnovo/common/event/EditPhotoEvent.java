package com.galnovo.common.event;

/** The photo verification state changed (0 none, 1 passed, 2 failed), with the new profile completion. */
public class EditPhotoEvent {
    private final int is_photo_auth;
    private final int speed;

    public EditPhotoEvent(int is_photo_auth, int speed) {
        this.is_photo_auth = is_photo_auth;
        this.speed = speed;
    }

    public int getIs_photo_auth() {
        return is_photo_auth;
    }

    public int getSpeed() {
        return speed;
    }
}
