/*
 * Pages one child's event history for a single place, keyed by timestamp. Each load chooses the
 * first-page call or the after-timestamp call and passes whether the app is bought. It then logs a
 * page-loaded analytics event and flattens the day-grouped feed into a date header followed by
 * that day's items. Server error codes, an empty feed and thrown exceptions become typed
 * LoadResult.Error values.
 */
package unnamed

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import org.nordatra.base.network.NoDataException
import org.nordatra.base.network.NoInternetException
import org.nordatra.base.network.ServerException
import org.nordatra.network.NetworkUtils
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.billing.domain.BillingInteractor

class PlaceHistoryPagingSource(
    private val context: Context,
    private val placesApi: PlacesApi,
    private val childId: String,
    private val placeId: Long,
    private val billingInteractor: BillingInteractor,
    private val analyticsTracker: AnalyticsTracker,
) : PagingSource<Long, ListItem>() {

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, ListItem> {
        try {
            // A null key means the initial load, and it becomes 0, which selects the first-page
            // request below.
            val key = params.key ?: 0L
            val isAppBought = billingInteractor.getFilteredBillingInformation().isAppBought
            val response = if (key == 0L) {
                placesApi.getPlaceEvents(childId, placeId, isAppBought)
            } else {
                placesApi.getPlaceEventsAfter(childId, placeId, key, isAppBought)
            }

            analyticsTracker.trackEvent(
                "event_page_loaded",
                mapOf("timestamp" to key.toString()),
                amplitude = true,
            )

            // A null error and an error of 0 both count as success; any other code fails the page.
            if (response.error != null && response.error != 0) {
                Logger.withTag("place_events_debug").log("pagingSource ServerException()")
                return LoadResult.Error(ServerException())
            }

            // prevKey is always null, so paging only moves forward. nextKey is the next page's
            // timestamp, and a null timestamp ends paging.
            return LoadResult.Page(
                data = mutableListOf<ListItem>().apply {
                    // Stays true unless some day has items. Days with headers but no items, or no
                    // days at all, lead to NoDataException.
                    var allDatesEmpty = true
                    response.result.feed.forEach {
                        val dayList = mutableListOf<ListItem>()
                        it.date?.let { dayList.add(ListItem.DateHeader(it)) }
                        if (it.items.isNotEmpty()) allDatesEmpty = false
                        dayList.addAll(it.items)

                        addAll(dayList)
                    }
                    // apply is inline, so this return exits load itself and no Page is built.
                    if (allDatesEmpty) {
                        Logger.withTag("place_events_debug").log("pagingSource NoDataException()")
                        return LoadResult.Error(NoDataException())
                    }
                    Logger.withTag("place_events_debug")
                        .log("pagingSource LoadResult.Page(), items.size = $size")
                },
                prevKey = null,
                nextKey = response.result.nextPage?.timestamp
            )
        } catch (e: Exception) {
            // Any exception, including ones from billing or analytics, is mapped by the
            // connectivity state at catch time.
            if (NetworkUtils.isConnected(context)) {
                Logger.withTag("place_events_debug").log("pagingSource ServerException() in catch")
                return LoadResult.Error(ServerException())
            }
            Logger.withTag("place_events_debug").log("pagingSource NoInternetException() in catch")
            return LoadResult.Error(NoInternetException())
        }
    }

    /**
     * A null refresh key makes a refresh start again from the initial, keyless load.
     */
    override fun getRefreshKey(state: PagingState<Long, ListItem>): Long? {
        return null
    }
}
