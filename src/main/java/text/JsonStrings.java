package text;

/** String joins written through a reusable StringBuilder. */
public final class JsonStrings {
    private JsonStrings() {
    }

    /** a followed by b, built in builder (cleared first). */
    public static String concat(StringBuilder builder, String a, String b) {
        builder.setLength(0);
        return builder.append(a).append(b).toString();
    }
}
