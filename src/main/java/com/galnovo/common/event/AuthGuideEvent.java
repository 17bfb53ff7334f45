package com.galnovo.common.event;

/**
 * Posted when the host verification started after registration has been handed on, so that the
 * sign-in screens still open close themselves.
 */
public class AuthGuideEvent {
}
