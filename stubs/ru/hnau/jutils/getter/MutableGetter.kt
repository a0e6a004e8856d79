// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.getter

/** A value made on its first read by a function, then kept; it can be set afresh. */
class MutableGetter<T> private constructor(private val make: () -> T) {

    private var made = false
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    fun get(): T = synchronized(this) {
        if (!made) {
            value = make()
            made = true
        }
        value as T
    }

    fun setValue(newValue: T) = synchronized(this) {
        value = newValue
        made = true
    }

    companion object {
        fun <T> simple(make: () -> T) = MutableGetter(make)
    }
}
