/*
 * Opens a date dialog when the birthday field is tapped and passes a BirthdayPickCallback that
 * writes the picked date back to the owning NewStartActivity.
 */
package com.galnovo.main.activity;

import android.view.View;
import android.widget.TextView;

import com.galnovo.common.utils.DialogUitl;

public class BirthdayClickListener implements View.OnClickListener {


    public final NewStartActivity owner;
    public final TextView birthdayView;

    public BirthdayClickListener(NewStartActivity owner, TextView birthdayView) {
        this.owner=owner;
        this.birthdayView=birthdayView;
    }

    @Override
    public void onClick(View v) {
        // The callback reads owner and birthdayView through this listener's public fields, so both
        // must be set in the constructor first.
        DialogUitl.showDateDialog(owner.mContext,null,new BirthdayPickCallback(this));
    }
}
