/*
 * Starts a suspending function with a receiver and resumes it at once through DirectExecutor; any
 * exception thrown during startup goes to completion as a failure.
 */
package app.coroutine

import app.coroutines.DirectExecutor
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

fun <R, T> (suspend (R) -> T).startCoroutineCancellable(receiver: R, completion: Continuation<T>) {
    try {
        DirectExecutor.resumeCancellable(createCoroutineUnintercepted(receiver, completion).intercepted(), Unit)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}
