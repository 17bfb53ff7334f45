package app;

import com.galnovo.common.CommonAppContext;

/**
 * Reads the app's strings.
 */
public class WordUtil {
    public static String getString(int resId) {
        return CommonAppContext.instance.getString(resId);
    }

    public static String getText(int resId) {
        return getString(resId);
    }
}
