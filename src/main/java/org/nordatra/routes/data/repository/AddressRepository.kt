/*
 * Turns map locations into addresses through the remote address API, keeping each answer in a
 * per-location cache and spacing network calls apart. Both resolve methods return a cached address
 * when there is one and otherwise fall through to requestAddress, the async form deferring it
 * inside a Single. requestAddress is synchronized, so concurrent misses queue up, and each one
 * waits until WAIT_TIME has passed since the previous call finished.
 */
package org.nordatra.routes.data.repository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.data.model.AddressDto
import org.nordatra.routes.data.source.remote.api.GetAddressApi
import timber.log.Timber

class AddressRepository(private val getAddressApi: GetAddressApi) {

    private var lastTimeRequest = 0L
    private val cache = ConcurrentHashMap<MapLocation, AddressDto>()

    fun resolveAsync(location: MapLocation): Single<AddressDto> {
        Timber.tag(TAG).d("Resolve $location")
        // Runs on whichever scheduler the caller subscribes on.
        return cache[location]?.let { Single.just(it) }
            ?: Single.fromCallable { requestAddress(location) }
    }

    fun resolveSync(location: MapLocation): AddressDto {
        Timber.tag(TAG).d("Resolve $location")
        return getAddress(location)
            ?: requestAddress(location)
    }

    fun getAddress(location: MapLocation): AddressDto? {
        return cache[location]
    }

    @Synchronized
    private fun requestAddress(location: MapLocation): AddressDto {
        var address: AddressDto
        // lastTimeRequest starts at 0, so the first call always goes straight out; with a request
        // finished at 1000 and now 1500, dif is 500 and the call sleeps 700 ms.
        val dif = System.currentTimeMillis() - lastTimeRequest

        // Requests are throttled: wait until WAIT_TIME has passed since the previous one
        if (dif > WAIT_TIME) {
            address = getAddressApi.getAddressByCoords(
                lat = location.latitude,
                lon = location.longitude
            )
                .map { AddressDto(it.address) }
                .subscribeOn(Schedulers.io())
                .blockingGet()
            // Stamped after the response, so the gap is measured from when the last call ended.
            lastTimeRequest = System.currentTimeMillis()
            cache[location] = address
        } else {
            Thread.sleep(WAIT_TIME - dif)
            // Re-enters the same monitor and checks the gap again, since the sleep may end just
            // short of it.
            address = requestAddress(location)
        }
        return address
    }

    companion object {
        private const val TAG = "AddressRepository"
        private val WAIT_TIME = TimeUnit.MILLISECONDS.toMillis(1200L)
    }
}
