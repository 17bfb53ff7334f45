/*
 * Opens the image source dialog on the profile edit screen, passing true as its second argument;
 * taps arrive through onNoDoubleClick of the NoDoubleClickListener base.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.activity.MyInfoEditActivity;

import org.jetbrains.annotations.Nullable;

public final class MyInfoEditClickListener extends NoDoubleClickListener {
    public final MyInfoEditActivity activity;

    public MyInfoEditClickListener(MyInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        MyInfoEditActivity.showImageSourceDialog(activity,true);
    }
}
