// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.finisher

/**
 * A value that comes once: [waiter] is started by the first [await] and hands the value on; it is
 * kept, and every listener, earlier or later, gets it.
 */
open class Finisher<T>(private val waiter: (onFinished: (T) -> Unit) -> Unit) {

    private val lock = Any()

    /** Listeners waiting for the value; null once it has come. */
    private var listeners: MutableList<(T) -> Unit>? = ArrayList()
    private var started = false
    private var result: T? = null

    fun await(listener: (T) -> Unit) {
        var start = false
        val finished: Boolean
        synchronized(lock) {
            val waiting = listeners
            if (waiting != null) {
                waiting.add(listener)
                start = !started
                started = true
                finished = false
            } else {
                finished = true
            }
        }
        @Suppress("UNCHECKED_CAST")
        if (finished) {
            listener(result as T)
        } else if (start) {
            waiter(::finish)
        }
    }

    private fun finish(value: T) {
        val waiting = synchronized(lock) {
            val waiting = listeners ?: return
            result = value
            listeners = null
            waiting
        }
        waiting.forEach { it(value) }
    }

    /** The same value, changed by [transform] once it comes. */
    fun <O> map(transform: (T) -> O): Finisher<O> = Finisher { onFinished -> await { onFinished(transform(it)) } }

    companion object
}
