/*
 * Plain click listener that closes the media chooser screen by calling finish, with no result set
 * here.
 */
package app.callback;

import android.view.View;

import com.galnovo.main.activity.ChooseMediaActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final ChooseMediaActivity activity;

    public FinishClickListener(ChooseMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
