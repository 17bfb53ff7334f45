package util;

/** Joins two texts in the builder given, which is emptied first. */
public class JsonStrings {
    public static String concat(StringBuilder builder, String first, String second) {
        builder.setLength(0);
        return builder.append(first).append(second).toString();
    }
}
