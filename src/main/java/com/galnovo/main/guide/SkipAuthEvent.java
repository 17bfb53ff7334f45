package com.galnovo.main.guide;

/**
 * Posted when the user skips the AI gesture verification.
 */
public class SkipAuthEvent {
}
