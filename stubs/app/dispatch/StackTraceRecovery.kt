// Stand-in for kotlinx.coroutines' internal stack-trace recovery (kotlinx-coroutines-core
// internals, not public). Recovery is a debug-mode feature of the library; it is off here, so an
// exception is handed back as it is, as the library does outside debug mode.
package app.dispatch

import kotlin.coroutines.Continuation

object StackTraceRecovery {
    @JvmStatic
    fun recoverStackTrace(exception: Throwable, continuation: Continuation<*>?): Throwable = exception
}
