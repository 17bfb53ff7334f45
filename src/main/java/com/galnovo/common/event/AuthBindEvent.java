package com.galnovo.common.event;

/**
 * Posted when a host who came from registration has bound an agency invitation code, so the
 * registration flow waiting for the host verification can go on.
 */
public class AuthBindEvent {
}
