package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Compatibility helpers for resources and permissions (AndroidX ContextCompat's), with the lock
 * that guards loading shared resources.
 */
public final class ResourceHolder {
    /** Guards the first load of a shared resource. */
    public static final Object lock = new Object();

    private ResourceHolder() {
    }

    /** PackageManager.PERMISSION_GRANTED when context holds permission, else PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
