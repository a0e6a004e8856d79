package unnamed

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.nordatra.address.data.source.local.dao.AddressAnalyticsDao
import org.nordatra.address.data.source.local.entity.AddressAnalyticsEntity
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

/**
 * Keeps the geocoder's answers and failures of the day in the address database and, once a day is
 * over, sends that day's tally to analytics and drops its rows.
 */
class AddressSyncService(
    application: Context,
    private val analyticsTracker: AnalyticsTracker,
    private val addressAnalyticsDao: AddressAnalyticsDao,
) {

    fun trackAddressError(location: GeoPoint, error: Exception) {
        record(location, ERROR_CODE_FAILED, error.message ?: error.javaClass.simpleName)
    }

    fun trackAddressResponse(location: GeoPoint, response: ApiErrorResponse) {
        record(location, response.errorCode, if (response.errorCode == 0) null else response.errorText)
    }

    private fun record(location: GeoPoint, code: Int, description: String?) {
        val today = dayFormat().format(Date())
        addressAnalyticsDao.add(AddressAnalyticsEntity(
            date = today, code = code, description = description,
            latitude = location.latitude, longitude = location.longitude,
        ))
        val past = addressAnalyticsDao.getOther(today)
        if (past.isEmpty()) return
        past.groupBy { it.date }.forEach { (date, rows) ->
            analyticsTracker.track(AnalyticsEvent.Map(
                action = "address_requests",
                additionalData = mapOf(
                    "date" to date,
                    "total" to rows.size.toString(),
                    "failed" to rows.count { it.code != 0 }.toString(),
                ),
            ))
        }
        addressAnalyticsDao.delete(past)
    }

    private fun dayFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private companion object {
        /** The code kept for a request that got no answer. */
        const val ERROR_CODE_FAILED = -1
    }
}
