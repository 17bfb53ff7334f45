// Stand-in for kotlinx.coroutines' internal event loop (kotlinx-coroutines-core internals, not
// public): the per-thread queue of unconfined tasks and the count of its users.
package app.coroutines

class EventLoop {
    private val unconfinedQueue = ArrayDeque<Runnable>()
    private var useCount = 0L

    val isUnconfinedQueueEmpty: Boolean
        get() = unconfinedQueue.isEmpty()

    /** Queues task to run when this thread's loop processes its unconfined events. */
    fun dispatchUnconfined(task: Runnable) {
        unconfinedQueue.addLast(task)
    }

    /** Runs the next queued unconfined task; false when there was none. */
    fun processUnconfinedEvent(): Boolean {
        val task = unconfinedQueue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    fun incrementUseCount(unconfined: Boolean) {
        useCount += delta(unconfined)
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= delta(unconfined)
    }

    private fun delta(unconfined: Boolean): Long = if (unconfined) 1L else 1L shl 32
}
