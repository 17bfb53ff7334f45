package com.galnovo.common.event;

/**
 * A recharge dialog opened for a call's free trial closed: whether a purchase went through.
 */
public class FreeTrialRechargeResultEvent {
    private final boolean paySuccess;

    public FreeTrialRechargeResultEvent(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
