package com.galnovo.common.event;

/** At the end of a call the user asked to call the same host again (or pay to go on). */
public class ChatAudienceEndClickEvent {
}
