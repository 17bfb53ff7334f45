package app;

/** Checks of phone numbers as the user types them. */
public final class PhoneUtil {
    private PhoneUtil() {
    }

    /**
     * Whether phone looks like a phone number: an optional leading "+", then 6 to 15 digits, with
     * spaces and dashes between them allowed.
     */
    public static boolean isValid(String phone) {
        if (phone == null) {
            return false;
        }
        String digits = phone.trim().replaceAll("[\\s-]", "");
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        return digits.matches("\\d{6,15}");
    }
}
