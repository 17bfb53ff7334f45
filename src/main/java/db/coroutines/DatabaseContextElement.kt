package db.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Marks a coroutine context that runs inside a database transaction, with the dispatcher of that
 * transaction; CoroutinesDbHelper looks it up under its Key.
 */
internal class DatabaseContextElement(
    @JvmField val transactionDispatcher: ContinuationInterceptor
) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<DatabaseContextElement>

    override val key: CoroutineContext.Key<DatabaseContextElement>
        get() = Key
}
