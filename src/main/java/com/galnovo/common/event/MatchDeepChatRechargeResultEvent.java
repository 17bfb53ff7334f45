package com.galnovo.common.event;

/**
 * A recharge dialog closed: whether a purchase went through and whether one failed.
 */
public class MatchDeepChatRechargeResultEvent {
    private final boolean paySuccess;
    private final boolean payFailed;

    public MatchDeepChatRechargeResultEvent(boolean paySuccess, boolean payFailed) {
        this.paySuccess = paySuccess;
        this.payFailed = payFailed;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public boolean isPayFailed() {
        return payFailed;
    }
}
