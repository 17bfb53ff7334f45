package com.galnovo.common.event;

/** The signed-in user's name, birthday or country changed; the stored UserBean has the new values. */
public class OnBaseInfoChangeEvent {
}
