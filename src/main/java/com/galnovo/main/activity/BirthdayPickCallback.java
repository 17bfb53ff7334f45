/*
 * Takes the text chosen in the birthday date dialog, stores it as the owning activity's birthday,
 * shows it in the field and marks the field selected.
 */
package com.galnovo.main.activity;

import com.galnovo.common.utils.DialogUitl;

public class BirthdayPickCallback implements DialogUitl.DialogTextCallback {

    public final BirthdayClickListener clickListener;

    public BirthdayPickCallback(BirthdayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onText(String text) {
        clickListener.owner.birthday=text;
        clickListener.birthdayView.setText(text);
        clickListener.birthdayView.setSelected(true);
    }
}
