/*
 * Declares the Retrofit calls of the activity feed service: two GETs on the same events path that
 * load the first page and later pages for a child, a POST that hides the geo widget, and a POST
 * that sends an action on a short content card. Every call is a suspend function keyed by a
 * childId query parameter, and both page calls return a FeedResponse. A later page needs the
 * timestamp and number taken from the nextPage of the previous response.
 */
package org.nordatra.feed.data.remote.feed

import retrofit2.http.Body
import retrofit2.http.GET
import unnamed.GeoWidgetResponse
import retrofit2.http.POST
import retrofit2.http.Query
import unnamed.ShortContentActionRequest

interface FeedApi {

    /**
     * Each with* flag becomes a query parameter; callers override only the flags they need and the
     * rest go out as their defaults, so withCache is the only flag sent as false unless
     * overridden.
     */
    @GET("/activity-feed/events")
    suspend fun getFeedFirstPage(
        @Query("childId") childId: String,
        @Query("withEvents") withEvents: Boolean = true,
        @Query("withPedometerStatistics") withPedometerStatistics: Boolean = true,
        @Query("withShortContentCards") withShortContentCards: Boolean = true,
        @Query("withStatisticsHighlights") withStatisticsHighlights: Boolean = true,
        @Query("withCache") withCache: Boolean = false,
        @Query("withEmptyStatistics") withEmptyStatistics: Boolean = true,
        @Query("withWhiteList") withWhitelist: Boolean = true,
        @Query("withFixedResponse") withFixedResponse: Boolean = true,
        @Query("withGeoStatistics") withGeoStatistics: Boolean = true,
        @Query("withSevenDaysPedometer") withSevenDaysPedometer: Boolean = true,
        @Query("withHauntPlace") withHauntPlace: Boolean = true,
    ): FeedResponse

    /**
     * Unlike the first page call, this one sends no withCache or withSevenDaysPedometer flag and
     * adds the two cursor values.
     */
    @GET("/activity-feed/events")
    suspend fun getFeedNextPage(
        @Query("childId") childId: String,
        @Query("nextPageTimestamp") nextPageTimestamp: Long,
        @Query("nextPageNumber") nextPageNumber: Int,
        @Query("withEvents") withEvents: Boolean = true,
        @Query("withPedometerStatistics") withPedometerStatistics: Boolean = true,
        @Query("withShortContentCards") withShortContentCards: Boolean = true,
        @Query("withWhiteList") withWhitelist: Boolean = true,
        @Query("withStatisticsHighlights") withStatisticsHighlights: Boolean = true,
        @Query("withEmptyStatistics") withEmptyStatistics: Boolean = true,
        @Query("withFixedResponse") withFixedResponse: Boolean = true,
        @Query("withGeoStatistics") withGeoStatistics: Boolean = true,
        @Query("withHauntPlace") withHauntPlace: Boolean = true,
    ): FeedResponse

    @POST("/activity-feed/geoWidget/hide")
    suspend fun hideGeoWidget(@Query("childId") childId: String): GeoWidgetResponse

    /**
     * The reply is declared as Any, so callers get no typed fields from it.
     */
    @POST("/activity-feed/card/action")
    suspend fun postCardAction(
        @Query("childId") childId: String,
        @Body requestBody: ShortContentActionRequest
    ): Any

}
