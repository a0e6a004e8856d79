package unnamed

import kotlinx.coroutines.flow.Flow as Source

class DeeplinkEventFlow(
    private val upstream: Source<HeightSpec>
) : Source<HeightSpec> {
    /**
     * Each collect wraps the collector, so only Medium specs come through.
     */
    override suspend fun collect(collector: ValueEmitter<HeightSpec>) {
        upstream.collect(DeeplinkEventFilterCollector(collector))
    }
}
