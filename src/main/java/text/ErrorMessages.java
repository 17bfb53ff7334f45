package text;

/** Joins texts that make up a message or request value. */
public class ErrorMessages {
    public static String concat(String first, String second) {
        return String.valueOf(first) + second;
    }
}
