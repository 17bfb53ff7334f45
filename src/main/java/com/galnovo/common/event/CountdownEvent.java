package com.galnovo.common.event;

/**
 * Posted when the code screen closes: the seconds left before another code may be requested, and
 * whether the countdown already ran out (so the get-code button is enabled again).
 */
public class CountdownEvent {
    public final int count;
    public final boolean isReseted;

    public CountdownEvent(int count, boolean isReseted) {
        this.count = count;
        this.isReseted = isReseted;
    }
}
