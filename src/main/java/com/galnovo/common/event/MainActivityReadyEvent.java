package com.galnovo.common.event;

/**
 * Posted by MainActivity once all of its tab pages exist, so pages that wait for their host (the
 * match tab) may start loading.
 */
public class MainActivityReadyEvent {
}
