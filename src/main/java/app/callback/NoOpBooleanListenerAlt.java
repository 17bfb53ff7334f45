/*
 * A shared, stateless BooleanListener that ignores every result; callers use INSTANCE.
 */
package app.callback;

import listeners.BooleanListener;

public final class NoOpBooleanListenerAlt implements BooleanListener {

    public static final NoOpBooleanListenerAlt INSTANCE = new NoOpBooleanListenerAlt();

    @Override
    public final void onResult(boolean bool) {
    }
}
