package unnamed

import org.nordatra.feed.data.remote.feed.FeedResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The older routes history's pages: the child's activity feed with its geo cards only (places, routes, no-geo
 * spans), without the events, statistics, content cards and the cards above the feed.
 */
interface RoutesApi {

    @GET("/activity-feed/events")
    suspend fun getRoutesFirstPage(
        @Query("childId") childId: String,
        @Query("withEvents") withEvents: Boolean = false,
        @Query("withPedometerStatistics") withPedometerStatistics: Boolean = false,
        @Query("withShortContentCards") withShortContentCards: Boolean = false,
        @Query("withStatisticsHighlights") withStatisticsHighlights: Boolean = false,
        @Query("withWhiteList") withWhitelist: Boolean = false,
        @Query("withGeoStatistics") withGeoStatistics: Boolean = false,
        @Query("withFixedResponse") withFixedResponse: Boolean = false,
    ): FeedResponse

    @GET("/activity-feed/events")
    suspend fun getRoutesNextPage(
        @Query("childId") childId: String,
        @Query("nextPageTimestamp") nextPageTimestamp: Long,
        @Query("nextPageNumber") nextPageNumber: Int,
        @Query("withEvents") withEvents: Boolean = false,
        @Query("withPedometerStatistics") withPedometerStatistics: Boolean = false,
        @Query("withShortContentCards") withShortContentCards: Boolean = false,
        @Query("withStatisticsHighlights") withStatisticsHighlights: Boolean = false,
        @Query("withWhiteList") withWhitelist: Boolean = false,
        @Query("withGeoStatistics") withGeoStatistics: Boolean = false,
        @Query("withFixedResponse") withFixedResponse: Boolean = false,
    ): FeedResponse
}
