package strings;

/**
 * Creates string builders with a first part.
 */
public class StringBuilders {
    public static StringBuilder create(String first) {
        return new StringBuilder(first);
    }
}
