/*
 * Click listener that finishes the UserHomeActivityV3 it was built with when onNoDoubleClick
 * fires.
 */
package app.callback;

import android.view.View;

import com.galnovo.main.activity.UserHomeActivityV3;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class FinishClickListener2 extends NoDoubleClickListener {
    public final UserHomeActivityV3 activity;

    public FinishClickListener2(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        this.activity.finish();
    }
}
