/*
 * Passes on an upstream value only when its key, taken by keySelector, is not equivalent to the
 * key of the last value passed on; the first value always passes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class DistinctFlow<T>(
    private val upstream: Flow<T>,
    @JvmField val keySelector: (T) -> Any?,
    @JvmField val areEquivalent: (Any?, Any?) -> Boolean,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        var previousKey: Any? = NULL
        // previousKey is local to collect, so each collector starts fresh, and it moves only when
        // a value is emitted.
        upstream.collect { value ->
            val key = keySelector(value)
            if (
                previousKey === NULL ||
                areEquivalent(previousKey, key).not()
            ) {
                previousKey = key
                collector.emit(value)
            }
        }
    }
}
