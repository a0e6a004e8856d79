/*
 * Keeps a FeedItem only when its exact runtime class is absent from FeedViewModel.itemClasses.
 */
package unnamed

internal object ExcludedEventFilter : (FeedItem) -> Boolean {
    override fun invoke(it: FeedItem): Boolean {
        return !FeedViewModel.itemClasses.contains(it::class)
    }
}
