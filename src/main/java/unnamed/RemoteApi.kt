package unnamed

/**
 * The feed's pages from the backend: the first page, the page after a given one, hiding the geo
 * widget and reporting what the parent did with a content card.
 */
interface RemoteApi {
    suspend fun getFirstPage(childId: String): Pair<List<TimelineItem>, Page?>

    suspend fun getNextPage(childId: String, nextPage: Page?): Pair<List<TimelineItem>, Page?>

    suspend fun hideGeoWidget(childId: String): Result<Boolean>

    suspend fun postCardAction(childId: String, request: ShortContentActionRequest)
}
