package com.galnovo.common.event;

/**
 * A recharge dialog opened from a video chat closed: whether a purchase went through.
 */
public class ChatRechargeResultEvent {
    private final boolean paySuccess;

    public ChatRechargeResultEvent(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
