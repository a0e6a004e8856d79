/*
 * A cold flow that emits each array element to the collector in index order, starting over on
 * every collect.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArrayFlow<T>(
    private val elements: Array<out T>
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        for (element in elements) {
            collector.emit(element)
        }
    }
}
