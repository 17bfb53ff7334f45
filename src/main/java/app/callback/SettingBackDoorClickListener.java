/*
 * Click handler in SettingActivity that starts BackDoorActivity, using the settings activity as
 * the launching context.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.activity.BackDoorActivity;
import com.galnovo.main.activity.SettingActivity;

/**
 * Use: {@link com.galnovo.main.activity.SettingActivity}
 * Open {@link com.galnovo.main.activity.BackDoorActivity}
 */
public class SettingBackDoorClickListener extends NoDoubleClickListener {
    public final SettingActivity activity;
    public SettingBackDoorClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // The intent names BackDoorActivity by class, so no intent resolution is involved.
        Intent i = new Intent(activity, BackDoorActivity.class);
        activity.startActivity(i);
    }
}
