package unnamed

import kotlinx.coroutines.flow.Flow as Source

class MagicBlockEventFlow(
    private val upstream: Source<FeedStage>
) : Source<FeedStage> {
    /**
     * Restricts upstream stages to ROUTE and GEO_REPORT for this collector.
     */
    override suspend fun collect(collector: ValueEmitter<FeedStage>) {
        upstream.collect(MagicBlockTypeFilterCollector(collector))
    }
}
