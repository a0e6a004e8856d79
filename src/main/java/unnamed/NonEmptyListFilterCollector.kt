/*
 * Drops empty item lists and forwards each non-empty list unchanged to the wrapped collector.
 */
package unnamed

class NonEmptyListFilterCollector(
    private val collector: ValueEmitter<List<FeedItem>>
) : ValueEmitter<List<FeedItem>> {
    override suspend fun emit(value: List<FeedItem>) {
        if (!value.isEmpty()) {
            collector.emit(value)
        }
    }
}
