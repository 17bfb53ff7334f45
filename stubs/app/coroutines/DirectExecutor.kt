// Stand-in for kotlinx.coroutines' internal resumeCancellableWith (kotlinx-coroutines-core
// internals, not public): resumes a continuation with a state, through its dispatcher when the
// continuation is bound to one that must dispatch.
package app.coroutines

import kotlin.coroutines.Continuation

object DirectExecutor {
    /** Resumes continuation with value (a value, or a CompletedFailure), as resumeCancellableWith. */
    @JvmStatic
    fun <T> resumeCancellable(continuation: Continuation<T>, value: Any?) {
        resumeCancellableWith(continuation, value)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> resumeCancellableWith(continuation: Continuation<T>, state: Any?) {
        if (continuation is CancellableContinuation<T> && continuation.dispatcher.isDispatchNeeded(continuation.context)) {
            continuation.state = state
            continuation.resumeMode = 1
            continuation.dispatcher.dispatch(continuation.context, continuation)
            return
        }
        if (state is CompletedFailure) {
            continuation.resumeWith(Result.failure(state.cause))
        } else {
            continuation.resumeWith(Result.success(state as T))
        }
    }
}
