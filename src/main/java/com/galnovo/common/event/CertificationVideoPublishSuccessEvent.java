package com.galnovo.common.event;

/**
 * Posted on the event bus when a certification video has been submitted; the certification screen
 * reloads its state when it is shown again.
 */
public class CertificationVideoPublishSuccessEvent {
}
