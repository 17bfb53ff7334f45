package db.coroutines

import androidx.room.RoomDatabase
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

internal object CoroutinesDbHelper {

    /** Per database, the values cached beside it (Room 2.2.5 keeps its own map package-private). */
    private val backingFields: MutableMap<RoomDatabase, MutableMap<String, Any>> =
        Collections.synchronizedMap(WeakHashMap())

    private fun backingFieldMap(db: RoomDatabase): MutableMap<String, Any> =
        synchronized(backingFields) {
            backingFields.getOrPut(db) { Collections.synchronizedMap(HashMap()) }
        }

    /**
     * Runs the given callable on the database's transaction or query dispatcher.
     *
     * @param db The database instance
     * @param inTransaction Whether we should run in a transaction or not
     * @param callable The block to run
     *
     * @return The result of the [callable]
     */
    @JvmStatic
    suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R? {
        // already inside an open transaction, so call it directly
        if (db.isOpen && db.inTransaction()) {
            return callable.call()
        }
        coroutineContext[DatabaseContextElement]
        val dispatcher = if (inTransaction) {
            // Each dispatcher is created once per database and cached in its backing field map, so
            // later calls reuse the same wrapper around the executor.
            backingFieldMap(db).getOrPut("TransactionDispatcher") {
                db.transactionExecutor.asCoroutineDispatcher()
            } as CoroutineDispatcher
        } else {
            backingFieldMap(db).getOrPut("QueryDispatcher") {
                db.queryExecutor.asCoroutineDispatcher()
            } as CoroutineDispatcher
        }
        // Only the dispatcher is replaced in the caller's context, so the caller's job still
        // applies and cancelling it cancels this call.
        val withContext = withContext(kotlin.coroutines.coroutineContext + dispatcher) { callable.call() }
        return withContext
    }
}
