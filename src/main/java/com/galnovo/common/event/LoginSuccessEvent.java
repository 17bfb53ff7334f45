package com.galnovo.common.event;

/**
 * Posted on the event bus when the user has signed in.
 */
public class LoginSuccessEvent {
}
