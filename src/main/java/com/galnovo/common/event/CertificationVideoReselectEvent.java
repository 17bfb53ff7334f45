package com.galnovo.common.event;

/**
 * Posted on the event bus when the user chose to replace the published certification video; the
 * certification screen opens the video picker when it is shown again.
 */
public class CertificationVideoReselectEvent {
}
