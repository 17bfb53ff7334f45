package com.galnovo.common.event;

/**
 * Posted on the event bus when a screen sends the user on to matching (the appointment pages' empty
 * state "go match" tip): the main screen shows its match tab.
 */
public class SwitchToMatchEvent {
}
