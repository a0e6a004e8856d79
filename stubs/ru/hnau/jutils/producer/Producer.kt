// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.producer

import java.util.concurrent.CopyOnWriteArrayList

/** A source of values that hands each value to the listeners attached at the time. */
abstract class Producer<T> {

    private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

    open fun attach(listener: (T) -> Unit) {
        listeners.add(listener)
        onAttached(listener)
    }

    open fun detach(listener: (T) -> Unit) {
        listeners.remove(listener)
    }

    /** Called for a listener just attached. */
    protected open fun onAttached(listener: (T) -> Unit) {}

    protected fun call(data: T) {
        listeners.forEach { it(data) }
    }

    /** This producer's values as [action] hands them on through its proxy. */
    fun <O> wrap(action: WrapProducer.Proxy<O>.(T) -> Unit): Producer<O> = WrapProducer(this, action)
}

/** A producer that always has a value: a listener gets it as soon as it attaches. */
abstract class AlwaysProducer<T> : Producer<T>() {

    abstract val value: T

    override fun onAttached(listener: (T) -> Unit) {
        listener(value)
    }
}

/** A producer of a value that is set: each change goes to the listeners. */
open class DataProducer<T>(initialData: T) : AlwaysProducer<T>() {

    var data: T = initialData
        set(newData) {
            synchronized(this) {
                if (field == newData) return
                field = newData
            }
            call(newData)
        }

    override val value: T
        get() = data
}

/** A producer whose owner hands the values on. */
open class SimpleProducer<T> : Producer<T>() {
    fun callListeners(data: T) = call(data)
}
