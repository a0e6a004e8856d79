/*
 * Subclasses push each produced value to every registered listener through notifyListeners. The
 * copy-on-write set lets listeners be added or removed from other threads while a notification
 * runs, and it holds a given lambda instance only once.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArraySet

/**
 * A thread-safe holder of listeners that are invoked with produced data.
 */
internal abstract class ListenerBroadcaster<T : Any> {
    private val listeners = CopyOnWriteArraySet<(T) -> Unit>()

    fun addListener(listener: (T) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (T) -> Unit) {
        listeners.remove(listener)
    }

    protected fun notifyListeners(data: T) {
        // Iteration runs over a snapshot, so a listener added during this loop misses this value.
        listeners.forEach { listener ->
            listener(data)
        }
    }

    override fun toString(): String {
        return "Producer{listeners=${listeners.size}}"
    }
}
