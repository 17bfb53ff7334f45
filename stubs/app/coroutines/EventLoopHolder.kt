// Stand-in for kotlinx.coroutines' internal ThreadLocalEventLoop (kotlinx-coroutines-core
// internals, not public): each thread's event loop, made on first use.
package app.coroutines

object EventLoopHolder {
    private val loops = ThreadLocal<EventLoop>()

    @JvmStatic
    fun eventLoop(): EventLoop {
        return loops.get() ?: EventLoop().also { loops.set(it) }
    }
}
