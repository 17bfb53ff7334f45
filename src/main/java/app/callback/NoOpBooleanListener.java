/*
 * Shared listener that ignores the boolean result, for callers that must supply a listener but
 * need no reaction.
 */
package app.callback;

import listeners.BooleanListener;

/**
 * 功能描述：No op boolean listener.
 */
public final class NoOpBooleanListener implements BooleanListener {

    public final static NoOpBooleanListener INSTANCE = new NoOpBooleanListener();

    @Override
    public final void onResult(boolean success) {


    }
}
