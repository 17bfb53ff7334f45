// Stand-in for kotlinx.coroutines' internal CompletedExceptionally (kotlinx-coroutines-core
// internals, not public): the final state of a coroutine that failed with cause.
package app.coroutines

class CompletedFailure(@JvmField val cause: Throwable, handled: Boolean = false, @JvmField val flags: Int = 0) {
    /** Whether the failure was already handed to an exception handler. */
    @JvmField
    var handled: Boolean = handled
}
