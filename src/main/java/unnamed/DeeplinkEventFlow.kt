/*
 * Wraps an upstream HeightSpec flow so that each collector receives only Medium values, through a
 * fresh DeeplinkEventFilterCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class DeeplinkEventFlow(
    private val upstream: Flow<HeightSpec>
) : Flow<HeightSpec> {
    override suspend fun collect(collector: ValueEmitter<HeightSpec>) {
        upstream.collect(DeeplinkEventFilterCollector(collector))
    }
}
