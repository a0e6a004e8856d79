package unnamed

import java.util.Date
import org.nordatra.feed.data.remote.feed.FeedApi
import org.nordatra.feed.data.remote.feed.FeedResponse

/**
 * The older routes history as the feed's data source: its pages from [RoutesApi], a header before each new day
 * (a day that goes on into the next page gets none again); the geo widget and the cards' actions are the feed's.
 */
class RoutesRemoteDataSource(
    private val routesApi: RoutesApi,
    private val feedApi: FeedApi,
) : RemoteApi {

    @Volatile
    private var lastDate: Date? = null

    private fun items(response: FeedResponse): List<TimelineItem> = response.result.feed.flatMap { group ->
        buildList {
            val date = group.date
            val previous = lastDate
            if (date != null && (previous == null || !date.isSameDayOfDate(previous))) {
                add(TimelineItem(CardKind.DATE_HEADER, CardContent.Header(date)))
                lastDate = date
            }
            addAll(group.items)
        }
    }

    override suspend fun getFirstPage(childId: String): Pair<List<TimelineItem>, Page?> {
        lastDate = null
        val response = routesApi.getRoutesFirstPage(childId)
        return items(response) to response.result.nextPage
    }

    override suspend fun getNextPage(childId: String, nextPage: Page?): Pair<List<TimelineItem>, Page?> {
        val response = routesApi.getRoutesNextPage(
            childId = childId,
            nextPageTimestamp = nextPage?.timestamp ?: throw Exception("Call fetch before append"),
            nextPageNumber = nextPage?.number ?: throw Exception("Call fetch before append"),
        )
        return items(response) to response.result.nextPage
    }

    override suspend fun hideGeoWidget(childId: String): Result<Boolean> = runCatching {
        feedApi.hideGeoWidget(childId).result
    }

    override suspend fun postCardAction(childId: String, request: ShortContentActionRequest) {
        feedApi.postCardAction(childId = childId, requestBody = request)
    }
}
