/*
 * Delivers a final state to a wrapped delegate continuation and picks how to resume it from an
 * integer mode. resumeWithMode first checks whether the state is a CompletedFailure. Failures
 * resume the delegate with a Throwable result, and any other state is cast to T and resumed as a
 * success. Unless the mode is 4, the cause of a failure is passed through StackTraceRecovery
 * against the delegate before delivery. The class also reports itself as a coroutine stack frame
 * whose caller is the delegate, and recoverException reads the same delegate field.
 */
package app.dispatch

import app.coroutines.CancellableContinuation
import app.coroutines.CompletedFailure
import app.coroutines.CoroutineJob
import app.coroutines.DirectExecutor
import app.coroutines.DispatchedBase
import app.coroutines.EventLoop
import app.coroutines.EventLoopHolder
import app.util.ErrorMessage
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

open class ResumeTask<T>(
    context: CoroutineContext,
    @JvmField val delegate: Continuation<T>
) : DispatchedBase<T>(context, true), CoroutineStackFrame {

    /**
     * The cast succeeds only when the delegate implements CoroutineStackFrame, so stack walks
     * continue into the delegate's own frame.
     */
    final override val callerFrame: CoroutineStackFrame?
        get() = delegate as CoroutineStackFrame?
    final override fun getStackTraceElement(): StackTraceElement? = null

    final override fun isReusable(): Boolean {
        return true
    }

    /**
     * Mode 2 calls the delegate's resumeWith directly, without going through intercepted().
     */
    override fun defaultMode(): Int {
        return 2
    }

    /**
     * Resumes [delegate] with the final state; [mode] selects intercepted (0), cancellable (1),
     * direct (2), direct with thread context (3) or no resumption (4).
     */
    @Suppress("UNCHECKED_CAST")
    override fun resumeWithMode(state: Any?, mode: Int) {
        // A CompletedFailure's cause becomes the failure result; every other state, including
        // null, is treated as a success value of type T.
        if (state is CompletedFailure) {
            var exception = state.cause
            // Mode 4 delivers nothing, so recovery is skipped there and runs for every other mode.
            exception = if (mode == 4) exception else StackTraceRecovery.recoverStackTrace(
                exception,
                this.delegate
            )
            val continuation: Continuation<T> = this.delegate
            if (mode != 0) {
                if (mode == 1) {
                    // A CancellableContinuation gets the inline dispatch logic below, so an
                    // inactive job can take precedence over the failure.
                    val intercepted = continuation.intercepted()
                    if (intercepted is CancellableContinuation<*>) {
                        val dispatched = intercepted
                        val context: CoroutineContext = dispatched.delegate.context
                        var cancelled = false
                        val failure = CompletedFailure(exception, false, 2)
                        // When the dispatcher needs a dispatch, the failure and mode 1 are stored
                        // on the continuation before it is handed to the dispatcher as the task to
                        // run.
                        if (dispatched.dispatcher.isDispatchNeeded(context)) {
                            dispatched.state = CompletedFailure(exception, false, 2)
                            dispatched.resumeMode = 1
                            dispatched.dispatcher.dispatch(context, dispatched)
                        } else {
                            val eventLoop: EventLoop = EventLoopHolder.eventLoop()
                            // With a non-empty unconfined queue the task is queued on the event
                            // loop; otherwise it runs inline below.
                            if (!eventLoop.isUnconfinedQueueEmpty) {
                                dispatched.state = failure
                                dispatched.resumeMode = 1
                                eventLoop.dispatchUnconfined(dispatched)
                            } else {
                                // The use count raised here is lowered on both the normal exit and
                                // the rethrow path below, so the two calls stay paired.
                                eventLoop.incrementUseCount(true)
                                try {
                                    val job: CoroutineJob? = dispatched.context[CoroutineJob.Key]
                                    // With an inactive job, the continuation resumes with the
                                    // job's CancellationException, and the original failure is
                                    // dropped.
                                    if (job != null && !job.isActive) {
                                        val cause: CancellationException = job.cancellationException
                                        dispatched.resumeWith(Result.failure(cause))
                                        cancelled = true
                                    }
                                    if (!cancelled) {
                                        val dispatchedContext: CoroutineContext = dispatched.context
                                        // The thread context switches to the dispatched context
                                        // for the resume, and the finally block restores it even
                                        // if resumeWith throws.
                                        val oldValue: Any? =
                                            ThreadContextUtils.updateThreadContext(dispatchedContext, dispatched.countOrElement)
                                        try {
                                            val target = dispatched.delegate
                                            // The exception is recovered a second time, against
                                            // the target continuation, before delivery.
                                            target.resumeWith(
                                                Result.failure(
                                                    StackTraceRecovery.recoverStackTrace(
                                                        exception,
                                                        target
                                                    )
                                                )
                                            )
                                        } finally {
                                            ThreadContextUtils.restoreThreadContext(dispatchedContext, oldValue)
                                        }
                                    }
                                    // Drains queued unconfined events until processUnconfinedEvent
                                    // returns false.
                                    while (true) if (!eventLoop.processUnconfinedEvent()) break
                                } catch (error: Throwable) {
                                    // Any throwable from the resume or the drain cancels the
                                    // dispatched continuation; if cancel also throws, the use
                                    // count is lowered before the rethrow.
                                    try {
                                        dispatched.cancel(error, null)
                                    } catch (fatal: Throwable) {
                                        eventLoop.decrementUseCount(true)
                                        throw fatal
                                    }
                                }
                                eventLoop.decrementUseCount(true)
                            }
                        }
                    } else {
                        // Other intercepted continuations get the failure directly, with its trace
                        // recovered against the intercepted continuation.
                        intercepted.resumeWith(Result.failure(StackTraceRecovery.recoverStackTrace(exception, intercepted)))
                    }
                } else if (mode != 2) {
                    // A mode outside 0 to 4 throws IllegalStateException with a message built from
                    // the mode value.
                    if (mode != 3) {
                        if (mode != 4) {
                            val s = ErrorMessage.format("Invalid mode ", mode)
                            throw IllegalStateException(s.toString())
                        }
                    } else {
                        val context = continuation.context
                        // Mode 3 passes null as the count-or-element to updateThreadContext and
                        // restores the previous context in finally.
                        val oldValue: Any? = ThreadContextUtils.updateThreadContext(context, null)
                        try {
                            continuation.resumeWith(Result.failure(exception))
                        } finally {
                            ThreadContextUtils.restoreThreadContext(context, oldValue)
                        }
                    }
                } else {
                    continuation.resumeWith(Result.failure(exception))
                }
            } else {
                // Mode 0 resumes the intercepted continuation, so the context's interceptor
                // decides where it runs.
                continuation.intercepted().resumeWith(Result.failure(exception))
            }
        } else {
            val continuation: Continuation<T> = this.delegate
            if (mode != 0) {
                if (mode == 1) {
                    // On success, mode 1 hands the raw state to
                    // DirectExecutor.resumeCancellableWith instead of using the inline logic of
                    // the failure path.
                    DirectExecutor.resumeCancellableWith(continuation.intercepted(), state)
                } else if (mode != 2) {
                    if (mode != 3) {
                        if (mode != 4) {
                            val s = ErrorMessage.format("Invalid mode ", mode)
                            throw IllegalStateException(s.toString())
                        }
                    } else {
                        val context = continuation.context
                        val oldValue: Any? = ThreadContextUtils.updateThreadContext(context, null)
                        try {
                            // The cast to T is unchecked, so a state of the wrong type fails only
                            // where the delegate uses the value.
                            continuation.resumeWith(Result.success(state as T))
                        } finally {
                            ThreadContextUtils.restoreThreadContext(context, oldValue)
                        }
                    }
                } else {
                    continuation.resumeWith(Result.success(state as T))
                }
            } else {
                continuation.intercepted().resumeWith(Result.success(state as T))
            }
        }
    }
}
