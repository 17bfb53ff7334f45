package util;

import android.os.Bundle;

/** Bundles of analytics parameters. */
public class BundleFactory {
    /** A bundle holding one string value, e.g. the sign-in method under "method". */
    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
