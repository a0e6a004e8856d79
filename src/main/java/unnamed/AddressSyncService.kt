package unnamed

import android.app.Application
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.nordatra.address.data.source.local.dao.AddressAnalyticsDao
import org.nordatra.address.data.source.local.entity.AddressAnalyticsEntity
import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * Keeps each geocoder answer (its code) and failure of the day in the address analytics store, and
 * sends the records of earlier days to analytics, one event a day, then drops them.
 */
class AddressSyncService(
    private val application: Application,
    private val analyticsTracker: AnalyticsTracker,
    private val addressAnalyticsDao: AddressAnalyticsDao
) {

    suspend fun trackAddressResponse(location: GeoPoint, response: ApiErrorResponse) = withContext(Dispatchers.IO) {
        add(location, response.errorCode, null)
    }

    suspend fun trackAddressError(location: GeoPoint, error: Exception) = withContext(Dispatchers.IO) {
        add(location, -1, error.javaClass.simpleName + ": " + error.message)
    }

    /** The store is read and written off the main thread. */
    @Synchronized
    private fun add(location: GeoPoint, code: Int, description: String?) {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        addressAnalyticsDao.add(AddressAnalyticsEntity(0, today, code, description, location.latitude, location.longitude))
        val earlier = addressAnalyticsDao.getOther(today)
        if (earlier.isEmpty()) return
        earlier.groupBy { it.date }.forEach { (date, records) ->
            analyticsTracker.trackMap(
                "geocode_stats",
                mapOf(
                    "date" to date,
                    "package" to application.packageName,
                    "requests" to records.size,
                    "codes" to records.groupingBy { it.code }.eachCount().mapKeys { it.key.toString() },
                )
            )
        }
        addressAnalyticsDao.delete(earlier)
    }
}
