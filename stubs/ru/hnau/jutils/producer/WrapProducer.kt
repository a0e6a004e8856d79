// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.producer

/**
 * A producer of [source]'s values as [onValue] hands them on through its proxy (changed, delayed or
 * dropped); it listens to the source while it has listeners.
 */
class WrapProducer<I, O>(
    private val source: Producer<I>,
    private val onValue: Proxy<O>.(I) -> Unit,
) : Producer<O>() {

    /** Hands a value on to the wrapping producer's listeners. */
    fun interface Proxy<T> {
        fun call(value: T)
    }

    private val proxy = Proxy<O> { value -> call(value) }
    private val sourceListener: (I) -> Unit = { value -> proxy.onValue(value) }
    private var listenersCount = 0

    override fun attach(listener: (O) -> Unit) {
        super.attach(listener)
        if (listenersCount++ == 0) source.attach(sourceListener)
    }

    override fun detach(listener: (O) -> Unit) {
        super.detach(listener)
        if (--listenersCount == 0) source.detach(sourceListener)
    }
}
