package com.galnovo.common.event;

/** Posted when the backend says the session has expired (HTTP code 700). */
public class LoginInvalidEvent {
}
