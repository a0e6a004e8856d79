/*
 * Adds two iterators as extensions on a sub receiver. Each keeps its own counter starting at zero
 * and stops once that counter reaches u().
 */
package unnamed

// Iterates over the int keys in index order.
fun <T> sub<T>.keyIterator(): yr5 = object : yr5() {

    private var index = 0

    override fun a(): Int {
        // The counter is passed to o and then advanced, so the first call uses 0.
        return this@keyIterator.o(index++)
    }

    override fun hasNext(): Boolean {
        return index < this@keyIterator.u()
    }
}

fun <T> sub<T>.valueIterator(): Iterator<T> = ValueIterator(this)

private class ValueIterator<T>(
    private val array: sub<T>
) : Iterator<T> {

    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.u()
    }

    override fun next(): T {
        return array.v(index++)
    }
}
