/*
 * Wraps an upstream flow of item lists so that empty lists never reach the collector; each
 * collection gets its own filtering collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class NonEmptyListFlow(private val upstream: Flow<List<FeedItem>>) :
    Flow<List<FeedItem>> {
    override suspend fun collect(collector: ValueEmitter<List<FeedItem>>) {
        upstream.collect(NonEmptyListFilterCollector(collector = collector))
    }
}
