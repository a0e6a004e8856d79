/*
 * Returns true for items whose runtime class is not a member of FeedViewModel.itemClasses, and
 * false otherwise.
 */
package unnamed

internal object ExcludedTypeFilter : (FeedItem) -> Boolean {
    override fun invoke(it: FeedItem): Boolean {
        return !FeedViewModel.itemClasses.contains(it::class)
    }
}
