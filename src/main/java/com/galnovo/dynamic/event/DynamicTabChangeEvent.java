package com.galnovo.dynamic.event;

/** Posted when the video feed switches tab: 0 Following, 1 Newest. */
public class DynamicTabChangeEvent {
    private final int position;

    public DynamicTabChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
