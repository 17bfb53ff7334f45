// Stand-in for kotlinx.coroutines' internal thread-context helpers (kotlinx-coroutines-core
// internals, not public): installs the context's ThreadContextElements on the current thread and
// restores what they replaced.
package app.dispatch

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object ThreadContextUtils {
    private class Installed(val element: ThreadContextElement<Any?>, val oldState: Any?)

    /** Installs every ThreadContextElement of context; the result goes to restoreThreadContext. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        val installed = ArrayList<Installed>()
        context.fold(Unit) { _, element ->
            if (element is ThreadContextElement<*>) {
                val e = element as ThreadContextElement<Any?>
                installed.add(Installed(e, e.updateThreadContext(context)))
            }
        }
        return installed
    }

    /** Puts back, in reverse order, what updateThreadContext replaced. */
    @JvmStatic
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        val installed = oldState as? List<*> ?: return
        for (i in installed.indices.reversed()) {
            val entry = installed[i] as? Installed ?: continue
            entry.element.restoreThreadContext(context, entry.oldState)
        }
    }
}
