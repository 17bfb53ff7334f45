package com.galnovo.main.activity;

import dialog.CommonDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The cancel button of the "open permission settings" dialog: closes the dialog. */
public final class SettingsDialogListener implements Function1<CommonDialogFragment, Unit> {
    public static final SettingsDialogListener INSTANCE = new SettingsDialogListener();

    @Override
    public Unit invoke(CommonDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }
}
