package strings;

/**
 * Creates string builders with a first part.
 */
public class StringBuilders {
    public static StringBuilder create(String first) {
        return new StringBuilder(first);
    }

    /** Same as create: a builder that starts with the given part. */
    public static StringBuilder newBuilder(String first) {
        return create(first);
    }
}
