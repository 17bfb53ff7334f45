/*
 * Shared singleton dismiss listener whose onDismiss does nothing; one INSTANCE serves every caller
 * since it holds no state.
 */
package app.feed;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    public static final EmptyDismissListener INSTANCE = new EmptyDismissListener();

    public EmptyDismissListener() {
    }

    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
