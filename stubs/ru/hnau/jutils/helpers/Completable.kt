// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.helpers

/** A piece of work that completes once, with a value; listeners added after that get it at once. */
class Completable<T> {

    private val lock = Any()
    private var listeners: MutableList<(T) -> Unit>? = ArrayList()
    private var result: T? = null

    fun complete(value: T) {
        val waiting = synchronized(lock) {
            val waiting = listeners ?: return
            result = value
            listeners = null
            waiting
        }
        waiting.forEach { it(value) }
    }

    fun onCompleted(listener: (T) -> Unit) {
        val done = synchronized(lock) {
            listeners?.add(listener)
            listeners == null
        }
        @Suppress("UNCHECKED_CAST")
        if (done) listener(result as T)
    }
}
