package app.callback;

import dialog.CommonDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The cancel button of a confirm dialog: just closes it. */
public final class CancelConfirmAction implements Function1<CommonDialogFragment, Unit> {
    public static final CancelConfirmAction INSTANCE = new CancelConfirmAction();

    private CancelConfirmAction() {
    }

    @Override
    public Unit invoke(CommonDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }
}
