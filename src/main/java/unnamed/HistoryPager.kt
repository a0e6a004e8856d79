package unnamed

/**
 * Pages a child's history from its data source: the first page, then each next page while the source names one;
 * [items] holds what was loaded.
 */
abstract class HistoryPager(private val dataSource: RemoteApi) {
    private var nextPage: Page? = null

    var items: List<TimelineItem> = emptyList()
        private set

    suspend fun loadFirst(childId: String): List<TimelineItem> {
        val (page, next) = dataSource.getFirstPage(childId)
        items = page
        nextPage = next
        return items
    }

    /** False when there is no next page. */
    suspend fun loadNext(childId: String): Boolean {
        val page = nextPage ?: return false
        val (more, next) = dataSource.getNextPage(childId, page)
        items = items + more
        nextPage = next
        return true
    }
}

/** The feed's pages (the child scope's data source, the feed while the feed is on). */
class FeedHistoryPager(dataSource: RemoteApi) : HistoryPager(dataSource)

/** The older routes history's pages. */
class RoutesHistoryPager(dataSource: RoutesRemoteDataSource) : HistoryPager(dataSource)
