/*
 * Fetches one child's app usage at a place over a number of days and wraps the outcome in a
 * Result. The premium flag sent to the API is read from the billing state first. Every failure
 * becomes one of three exceptions: server, no data, or no internet.
 */
package unnamed

import android.content.Context
import org.nordatra.base.network.NoDataException
import org.nordatra.base.network.NoInternetException
import org.nordatra.base.network.ServerException
import org.nordatra.network.NetworkUtils

class AppUsagesInPlaceRepository(
    private val context: Context,
    private val api: AppsUsageApi,
    private val billingInteractor: SubscriptionManager,
) {
    suspend fun getAppUsagesInPlace(
        childId: String,
        placeId: Long,
        periodDays: Int
    ): Result<PlaceUsagesDetailsResult> =
        try {
            val isBought = billingInteractor.getFilteredBillingInformation().isAppBought()

            val response = api.getPlaceAppUsages(
                childId = childId,
                isPremium = isBought,
                periodDays = periodDays,
                placeId = placeId
            )

            // A missing result or any non-zero error code counts as a server failure.
            if (response.result == null || response.errorCode != 0) {
                Result.failure(ServerException())
            } else {
                // An empty usage list is reported as NoDataException rather than as an empty
                // success.
                if (response.result.appsWithUsage.isEmpty()) {
                    Logger.tag("place_events_debug").log("pagingSource NoDataException()")
                    Result.failure(NoDataException())
                } else {
                    Result.success(response.result)
                }
            }
        } catch (e: Exception) {
            // Any exception, including one from the billing call, is classed by connectivity at
            // the time it is caught.
            if (NetworkUtils.isNetworkAvailable(context)) {
                Result.failure(ServerException())
            } else {
                Result.failure(NoInternetException())
            }
        }
}
