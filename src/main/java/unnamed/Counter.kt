/*
 * Wraps an AtomicInteger so several threads can count up or down without locks, each method doing
 * one atomic step.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

class Counter(initialValue: Int) {
    private val counter = AtomicInteger(initialValue)

    fun decrement(): Int {
        return counter.decrementAndGet()
    }

    fun getValue(): Int {
        return counter.get()
    }

    /**
     * Returns the value before adding one, whereas increment returns the value after.
     */
    fun getAndIncrement(): Int {
        return counter.getAndIncrement()
    }

    fun increment(): Int {
        return counter.incrementAndGet()
    }
}
