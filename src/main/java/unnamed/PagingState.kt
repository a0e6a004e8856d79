/*
 * Holds the loaded pages, an optional anchor position, a paging config and a leading placeholder
 * count, and compares by value over all four.
 */
package unnamed

class PagingState<Key : Any, Value : Any>(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?,
    private val config: PagingConfig,
    private val leadingPlaceholderCount: Int,
) {
    override fun equals(other: Any?): Boolean {
        return other is PagingState<*, *> &&
                pages == other.pages &&
                anchorPosition == other.anchorPosition &&
                config == other.config &&
                leadingPlaceholderCount == other.leadingPlaceholderCount
    }

    /**
     * Sums the four field hashes, with a null anchor counting as 0, so states equal under equals
     * hash alike.
     */
    override fun hashCode(): Int {
        return pages.hashCode() + (anchorPosition?.hashCode() ?: 0) + config.hashCode() +
                leadingPlaceholderCount.hashCode()
    }

    override fun toString(): String {
        return "PagingState(pages=$pages, anchorPosition=$anchorPosition, config=$config, " +
                "leadingPlaceholderCount=$leadingPlaceholderCount)"
    }
}
