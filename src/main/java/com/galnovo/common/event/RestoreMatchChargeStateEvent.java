package com.galnovo.common.event;

/**
 * The coin store closed: a match screen waiting on a recharge goes back to its normal state.
 */
public class RestoreMatchChargeStateEvent {
}
