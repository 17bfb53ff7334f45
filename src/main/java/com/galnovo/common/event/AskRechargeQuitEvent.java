package com.galnovo.common.event;

/**
 * Asks an open recharge dialog to close (its subscribers finish themselves).
 */
public class AskRechargeQuitEvent {
}
