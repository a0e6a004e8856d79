/*
 * A flow that routes its source through FilterCollector, so that collectors only see the allowed
 * stages.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FilteredFlow(private val source: Flow<FeedStage>) : Flow<FeedStage> {
    /**
     * Each collect call collects the source again and wraps this call's collector.
     */
    override suspend fun collect(collector: FlowCollector<FeedStage>) {
        source.collect(FilterCollector(collector))
    }
}
