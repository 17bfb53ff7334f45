package com.galnovo.common.event;

/**
 * A recharge dialog went away; a match waiting on the recharge stops waiting.
 */
public class MatchChargeEvent {
}
