package unnamed

import kotlinx.coroutines.flow.Flow as Source

class NonEmptyListFlow(private val upstream: Source<List<FeedItem>>) :
    Source<List<FeedItem>> {
    /**
     * Downstream never sees an empty list from this source.
     */
    override suspend fun collect(collector: ValueEmitter<List<FeedItem>>) {
        upstream.collect(NonEmptyListFilterCollector(collector = collector))
    }
}
