package unnamed

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.billing.domain.BillingInteractor

/**
 * A place's history for one child, page by page from the places service; [invalidate] reloads it
 * from its first page.
 */
class PlaceHistoryInteractor(
    private val context: Context,
    private val placesApi: PlacesApi,
    private val billingInteractor: BillingInteractor,
    private val analyticsTracker: AnalyticsTracker,
) {
    private var source: PlaceHistoryPagingSource? = null

    fun getPlaceHistory(childId: String, placeId: Long): Flow<PagingData<ListItem>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) {
            PlaceHistoryPagingSource(context, placesApi, childId, placeId, billingInteractor, analyticsTracker)
                .also { source = it }
        }.flow

    fun invalidate() {
        source?.invalidate()
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
