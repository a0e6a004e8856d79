/*
 * Holds event listeners, allowing duplicates, and notifies them in reverse order of addition; each
 * removal drops one matching entry.
 */
package unnamed

internal class ListenerRegistry {

    private val listeners = mutableListOf<EventListener>()

    fun addListener(listener: EventListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: EventListener) {
        listeners.remove(listener)
    }

    fun notifyListeners() {
        for (i in listeners.indices.reversed()) {
            listeners[i].onEvent()
        }
    }
}
