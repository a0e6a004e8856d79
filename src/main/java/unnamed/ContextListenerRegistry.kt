/*
 * Keeps a thread-safe set of listeners and the current Context. Attaching a context notifies every
 * registered listener. Registering while a context is present notifies the new listener at once.
 */
package unnamed

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextListenerRegistry {

    private val listeners = CopyOnWriteArraySet<ContextListener>()

    @Volatile
    private var context: Context? = null

    fun register(listener: ContextListener) {
        // The local copy makes the null check and the callback use the same value even if detach
        // runs concurrently.
        val currentContext = context
        if (currentContext != null) {
            listener.onContextAvailable(currentContext)
        }
        listeners.add(listener)
    }

    fun detach() {
        // Clears the context without notifying listeners.
        this.context = null
    }

    fun attach(context: Context) {
        this.context = context
        for (listener in listeners) {
            listener.onContextAvailable(context)
        }
    }

    fun getCurrentContext(): Context? {
        return context
    }

    fun unregister(listener: ContextListener) {
        listeners.remove(listener)
    }
}
