package com.galnovo.main.guide;

/**
 * Posted when a host whose verification video was refused goes to retake it.
 */
public class RefuseRetakeVideoEvent {
}
