/*
 * Wraps an upstream FeedStage flow so that each collector sees only the ROUTE and GEO_REPORT
 * stages.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class MagicBlockEventFlow(
    private val upstream: Flow<FeedStage>
) : Flow<FeedStage> {
    override suspend fun collect(collector: ValueEmitter<FeedStage>) {
        upstream.collect(MagicBlockTypeFilterCollector(collector))
    }
}
