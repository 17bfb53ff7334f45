package com.galnovo.common.event;

/** Posted when the app leaves the foreground (e.g. a forced re-login takes over the screen). */
public class AppSwitchToBackground {
}
