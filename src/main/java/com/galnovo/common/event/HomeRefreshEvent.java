package com.galnovo.common.event;

/** Posted when the Home tab is tapped again: the shown list scrolls to the top and reloads. */
public class HomeRefreshEvent {
}
