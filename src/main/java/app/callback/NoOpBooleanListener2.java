/*
 * A shared, stateless BooleanListener that ignores every result; callers use INSTANCE.
 */
package app.callback;

import listeners.BooleanListener;

public final class NoOpBooleanListener2 implements BooleanListener {

    public static final NoOpBooleanListener2 INSTANCE = new NoOpBooleanListener2();

    @Override
    public final void onResult(boolean bool) {
    }
}
