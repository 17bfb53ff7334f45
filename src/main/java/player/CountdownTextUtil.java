package player;

import android.widget.TextView;

/** Shows a number (seconds, characters) followed by a unit in a text view. */
public class CountdownTextUtil {
    public static void setCountdownText(StringBuilder builder, int value, String suffix, TextView view) {
        builder.setLength(0);
        builder.append(value);
        if (suffix != null) {
            builder.append(suffix);
        }
        if (view != null) {
            view.setText(builder.toString());
        }
    }

    /**
     * Appends the seconds left and the unit ("s" when none is given) to the text the caller
     * started, closes the bracket it opened and shows it, e.g. "Get again(42s)".
     */
    public static void setCountdown(StringBuilder prefix, int seconds, String unit, TextView view) {
        prefix.append(seconds).append(unit == null || unit.isEmpty() ? "s" : unit).append(")");
        if (view != null) {
            view.setText(prefix.toString());
        }
    }
}
