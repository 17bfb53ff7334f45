/*
 * Recovers an exception's stack trace against the delegate when the receiver is a ResumeTask, and
 * otherwise returns the exception unchanged.
 */
package app.dispatch

import app.coroutines.DispatchedBase

fun DispatchedBase<*>.recoverException(exception: Throwable): Throwable {
    return (this as? ResumeTask<*>)?.run {
        if (this.delegate == null) {
            return@run exception
        }
        StackTraceRecovery.recoverStackTrace(
            exception,
            this.delegate
        )
    } ?: exception
}
