package utils;

import java.util.regex.Pattern;

/**
 * Checks a phone number typed without its country prefix. The sign-in screen narrows the pattern
 * to the lengths the server config allows, e.g. "\d{10,10}$".
 */
public class PhoneValidator {
    /** The whole number must match this; digits only, 6 to 12 of them unless the config says otherwise. */
    public static String pattern = "\\d{6,12}$";

    public static boolean isValid(String phone) {
        return phone != null && Pattern.compile(pattern).matcher(phone).matches();
    }
}
