package app;

import java.util.Locale;

/** Formats prices, counts and countdowns for display. */
public class PriceFormatter {

    /**
     * The values joined into one text, e.g. a count after its prefix ("x", "3" -> "x3"), a price
     * before its unit ("10", " coins" -> "10 coins") or a name and a count ("Kind", " ", 3).
     */
    public static String format(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (value != null) {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * A money amount for display with thousands separators and no trailing zeros:
     * "150000" -> "150,000", "9.90" -> "9.9"; text that is no number is shown as it is.
     */
    public static String formatPrice(String amount) {
        if (amount == null) {
            return "";
        }
        try {
            java.math.BigDecimal value = new java.math.BigDecimal(amount.trim()).stripTrailingZeros();
            java.text.DecimalFormat format = new java.text.DecimalFormat("#,##0.##", java.text.DecimalFormatSymbols.getInstance(Locale.US));
            return format.format(value);
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /** A remaining time in milliseconds as HH:MM:SS, rounded up to whole seconds: 90000 -> 00:01:30. */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, (millis + 999) / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** A call length in milliseconds as text: 90000 -> "01:30", 3725000 -> "1:02:05". */
    public static String formatDurationText(long millis) {
        long seconds = Math.max(0, millis / 1000);
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A count shortened for display: 999 -> "999", 1200 -> "1.2k", 3400000 -> "3.4m". */
    public static String formatNumber(long number) {
        if (number < 1000) {
            return String.valueOf(number);
        }
        if (number < 1_000_000) {
            return trim(number / 1000.0) + "k";
        }
        return trim(number / 1_000_000.0) + "m";
    }

    /** The parts joined into one text, e.g. an url and its query ("…?uid=", uid, "&token=", token). */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** A count of fans or likes for display, as formatNumber: 1200 -> "1.2k". */
    public static String formatCount(long count) {
        return formatNumber(count);
    }

    private static String trim(double value) {
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
