// Stand-in for kotlinx.coroutines' Job as its internals read it (kotlinx-coroutines-core; the
// cancellation-exception accessor is internal API): the job in a coroutine context, whether it is
// active, and the exception it was cancelled with.
package app.coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

interface CoroutineJob : CoroutineContext.Element {
    val isActive: Boolean

    val cancellationException: CancellationException

    companion object Key : CoroutineContext.Key<CoroutineJob>
}
