package com.galnovo.common.event;

/**
 * A coin store screen closed or a purchase finished: whether a recharge succeeded.
 */
public class RechargeResultEvent {
    private final boolean success;

    public RechargeResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
