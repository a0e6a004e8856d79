/*
 * Open base class holding a private map of counts keyed by string.
 */
package unnamed

open class CounterStore {
    private val counts: Map<String, Int> = HashMap()
}
