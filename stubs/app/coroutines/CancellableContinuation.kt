// Stand-in for kotlinx.coroutines' internal DispatchedContinuation (kotlinx-coroutines-core
// internals, not public): a continuation bound to a dispatcher, holding the state to resume with
// when it runs as a dispatched task.
package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class CancellableContinuation<T>(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val delegate: Continuation<T>
) : Continuation<T>, Runnable {
    /** The state to resume with when run: a value, or a CompletedFailure. */
    @JvmField
    var state: Any? = null

    /** The mode the dispatched resumption runs in. */
    @JvmField
    var resumeMode: Int = 0

    /** The thread-context count or element installed while the delegate runs. */
    @JvmField
    var countOrElement: Any? = null

    override val context: CoroutineContext
        get() = delegate.context

    override fun resumeWith(result: Result<T>) {
        delegate.resumeWith(result)
    }

    /** Resumes the delegate with the kept state, on the dispatcher's thread. */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val s = state
        state = null
        if (s is CompletedFailure) {
            delegate.resumeWith(Result.failure(s.cause))
        } else {
            delegate.resumeWith(Result.success(s as T))
        }
    }

    /**
     * A resumption failed fatally: the error goes to the context's exception handler, or to the
     * thread's uncaught-exception handler when the context has none.
     */
    fun cancel(cause: Throwable, extra: Throwable?) {
        if (extra != null && extra !== cause) {
            cause.addSuppressed(extra)
        }
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
            handler.handleException(context, cause)
        } else {
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler?.uncaughtException(thread, cause)
        }
    }
}
