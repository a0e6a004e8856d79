/*
 * Turns geographic points into short address text and caches the results in a local table. resolve
 * reads the DAO first and returns a stored address younger than 30 days. Otherwise requestAddress
 * calls the geocode API under a mutex, keeping calls at least 1200 ms apart, and reports each
 * response or error to the sync service. It then stores each successful result with a timestamp.
 * getAddress only reads the cache and never calls the network.
 */
package unnamed

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.address.data.source.local.dao.AddressDao
import org.nordatra.address.data.source.local.entity.AddressEntity

class AddressRepository(
    private val getAddressApi: GeocodeApi,
    private val enqueueAnalyticsRepository: AddressSyncService,
    private val addressDao: AddressDao
) {

    companion object {
        /**
         * Always 1200 ms, since converting milliseconds to milliseconds leaves the value
         * unchanged.
         */
        private val minRequestIntervalMs = TimeUnit.MILLISECONDS.toMillis(1200)
    }

    private val mutex = Mutex()
    /**
     * Starts at 0, so the first request never waits. It is set only after a successful response,
     * so a failed call does not delay the next one.
     */
    private var lastRequestTimeMillis: Long = 0

    /**
     * Returns the cached address whatever its age, or null when nothing is stored for these
     * coordinates.
     */
    suspend fun getAddress(location: GeoPoint): AddressResult.AddressFromNetwork? {
        val entity = addressDao.get(location.latitude, location.longitude)
        return entity?.let { AddressResult.AddressFromNetwork(it.address) }
    }

    private suspend fun requestAddress(location: GeoPoint): AddressResult.AddressFromNetwork {
        Logger.tag("AddressRepository").log("Request address $location")

        mutex.withLock {
            val currentTime = System.currentTimeMillis()
            val timeSinceLastRequest = currentTime - lastRequestTimeMillis

            // ensure enough sleep between any requests
            if (timeSinceLastRequest <= minRequestIntervalMs) {
                // The wait happens while the mutex is held, so concurrent callers queue behind it.
                // Example: last success at 10,000 ms and now 10,500 ms gives 500 ms elapsed, so
                // the call sleeps 700 ms.
                delay(minRequestIntervalMs - timeSinceLastRequest)
            }

            val res: ApiErrorResponse = try {
                getAddressApi.geocode(location.latitude, location.longitude)
            } catch (e: Exception) {
                enqueueAnalyticsRepository.trackAddressError(location, e)
                // The error is reported before it is rethrown, so callers still receive the
                // original exception.
                throw e
            }
            enqueueAnalyticsRepository.trackAddressResponse(location, res)

            if (res.errorCode != 0) {
                throw Exception("Bad response code ${res.errorCode}")
            } else {
                val address = AddressResult.AddressFromNetwork(res.shortText)
                lastRequestTimeMillis = System.currentTimeMillis()
                val entity =
                    AddressEntity(0, location.latitude, location.longitude, address.address, lastRequestTimeMillis)
                addressDao.add(entity)
                return address
            }
        }
    }

    suspend fun resolve(location: GeoPoint): AddressResult.AddressFromNetwork {
        // first look into the database for a saved address and, if it is still fresh, return it
        val entity = addressDao.get(location.latitude, location.longitude)
        if (entity != null) {
            entity?.let {
                // An entry exactly 30 days old or older counts as stale and falls through to a
                // network request.
                val isFresh = System.currentTimeMillis() - it.time < TimeUnit.DAYS.toMillis(30)
                if (isFresh) return AddressResult.AddressFromNetwork(it.address)
            }
        }
        // otherwise request it from the network
        return requestAddress(location)
    }
}
