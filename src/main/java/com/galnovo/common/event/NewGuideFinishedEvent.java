package com.galnovo.common.event;

/**
 * Posted on the event bus when the new-user guide is finished.
 */
public class NewGuideFinishedEvent {
}
