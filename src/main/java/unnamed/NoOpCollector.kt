/*
 * Collector that accepts any value and silently discards it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal object NoOpCollector : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) = Unit
}
