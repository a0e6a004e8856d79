/*
 * Maps the held timeline items to feed models through the repository's mapper, passing the
 * repository's rateIdsOf() result.
 */
package unnamed

internal class FetchModelsSuspend(
    private val items: List<TimelineItem>,
    private val repository: FeedRepository
) {
    suspend fun invoke(): List<FeedItemModel> =
        repository.mapper.mapFeedItems(items, repository.rateIdsOf())
}
