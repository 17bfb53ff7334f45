// Stand-in for kotlinx.coroutines' internal dispatched task (kotlinx-coroutines-core internals,
// not public; the app's copy in app/dispatch extends it): a task that resumes a continuation with
// a final state in one of several resume modes.
package app.coroutines

import kotlin.coroutines.CoroutineContext

abstract class DispatchedBase<T>(@JvmField val baseContext: CoroutineContext, @JvmField val reusable: Boolean) {
    /** Whether the task may be reused for another resumption. */
    abstract fun isReusable(): Boolean

    /** The resume mode used when none is given. */
    abstract fun defaultMode(): Int

    /** Resumes with state (a value, or a CompletedFailure) in the given mode. */
    abstract fun resumeWithMode(state: Any?, mode: Int)
}
