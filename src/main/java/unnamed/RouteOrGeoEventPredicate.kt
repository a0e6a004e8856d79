/*
 * Returns true only for RetryableError and Loader items, and false for every other FeedItem.
 */
package unnamed

internal object RouteOrGeoEventPredicate : (FeedItem) -> Boolean {
    override fun invoke(it: FeedItem): Boolean {
        return it is FeedItem.RetryableError || it is FeedItem.Loader
    }
}
