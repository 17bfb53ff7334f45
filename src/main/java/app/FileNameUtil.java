package app;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/** File names for new recordings and time texts for durations. */
public class FileNameUtil {
    private static final Random RANDOM = new Random();

    /** A new unique file name (no extension): the time to the millisecond and a random suffix. */
    public static String generateFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + "_" + (RANDOM.nextInt(9000) + 1000);
    }

    /** seconds as mm:ss (hh:mm:ss from an hour on). */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A duration in milliseconds as mm:ss. */
    public static String formatDuration(int millis) {
        return formatSeconds(millis / 1000);
    }
}
