package theme;

import report.EventReporter;
import stats.ActionEvent;

/** Reports the dark-mode switch of the settings screen: 1 turned on, 2 turned off. */
public final class DarkModeReporter {
    private DarkModeReporter() {
    }

    public static void report(int state) {
        EventReporter.reportAction(new ActionEvent(state == 1 ? "setting_dark_mode_on" : "setting_dark_mode_off", state));
    }
}
