package app;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's number font (bold, condensed) for coins, prices, timers and phone numbers, and text
 * styles for names and introductions.
 */
public class FontUtil {
    public static final Typeface NUMBER_FONT = Typeface.create("sans-serif-condensed", Typeface.BOLD);

    public static void applyFont(TextView view) {
        if (view != null) {
            view.setTypeface(NUMBER_FONT);
        }
    }

    /** Applies a Typeface style (NORMAL 0, BOLD 1, ITALIC 2, BOLD_ITALIC 3) to the view's font. */
    public static void applyStyledFont(TextView view, int style) {
        if (view != null) {
            view.setTypeface(view.getTypeface(), style);
        }
    }

    public static void setTextStyle(TextView view, int style) {
        applyStyledFont(view, style);
    }
}
