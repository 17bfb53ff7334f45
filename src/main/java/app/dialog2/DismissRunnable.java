/*
 * Wraps a ClaimVipSuccessDialog so it can be closed from a posted Runnable. run uses
 * dismissAllowingStateLoss, so the close still proceeds after the host's state has been saved.
 */
package app.dialog2;

public final class DismissRunnable implements Runnable {
    public final ClaimVipSuccessDialog dialog;
    public DismissRunnable(ClaimVipSuccessDialog claimVipSuccessDialog) {
        this.dialog = claimVipSuccessDialog;
    }

    @Override
    public final void run() {
        dialog.dismissAllowingStateLoss();
    }
}
