package com.galnovo.main.guide;

/**
 * Posted when a verified host chooses to retake the verification video.
 */
public class SuccessRetakeVideoEvent {
}
