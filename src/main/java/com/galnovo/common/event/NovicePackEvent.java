package com.galnovo.common.event;

/**
 * The new-user coin pack was bought (true), or its offer ran out (false).
 */
public class NovicePackEvent {
    private final boolean success;

    public NovicePackEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
