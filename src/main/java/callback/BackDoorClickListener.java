package callback;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.galnovo.main.activity.SettingActivity;

import app.callback.SettingBackDoorClickListener;

/**
 * The hidden tap on the settings screen: five taps within two seconds (kept in the screen's
 * loadTimes) show the back-door button, which opens BackDoorActivity.
 */
public class BackDoorClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final TextView backDoorButton;

    public BackDoorClickListener(SettingActivity activity, TextView backDoorButton) {
        this.activity = activity;
        this.backDoorButton = backDoorButton;
    }

    @Override
    public void onClick(View v) {
        long[] times = activity.loadTimes;
        System.arraycopy(times, 1, times, 0, times.length - 1);
        times[times.length - 1] = SystemClock.uptimeMillis();
        if (times[0] != 0 && times[times.length - 1] - times[0] <= 2000) {
            backDoorButton.setVisibility(View.VISIBLE);
            backDoorButton.setOnClickListener(new SettingBackDoorClickListener(activity));
        }
    }
}
