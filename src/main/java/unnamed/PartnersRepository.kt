/*
 * Loads partner point groups for a map area from the partners API and caches each area's result
 * for ten minutes. All calls run under one mutex, so a load in progress, network call included,
 * blocks every other lookup until it finishes. Failures come back as a failed Result and leave the
 * cache unchanged.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.minutes

internal class PartnersRepository(
    private val partnersApi: PartnersApi,
    private val userProvider: UserProvider,
) {

    data class Cache(
        val responseTime: Long,
        val points: List<PartnerGroup>,
    )

    private val cache = mutableMapOf<AvailableArea, Cache>()
    private val mutex = Mutex()

    /**
     * A null area loads nothing: it returns the cached groups of all areas, stale ones included,
     * or an empty list when nothing is cached.
     */
    suspend fun getPoints(availableArea: AvailableArea?): Result<List<PartnerGroup>> = mutex.withLock {
        if (availableArea == null) {
            val data = cache.map { (_, value) -> value.points }
                .flatten()
            return@withLock Result.success(data)
        }

        val fromCache = cache[availableArea]

        // Cached points are reused for ten minutes after loading
        if (fromCache != null && System.currentTimeMillis() - fromCache.responseTime <= 10.minutes.inWholeMilliseconds) {
            return@withLock Result.success(fromCache.points)
        }

        runCatching { loadPoints(availableArea) }
    }

    private suspend fun loadPoints(availableArea: AvailableArea): List<PartnerGroup> {
        val northLat = availableArea.bounds.northEast.latitude
        val northLng = availableArea.bounds.northEast.longitude
        val southLat = availableArea.bounds.southWest.latitude
        val southLng = availableArea.bounds.southWest.longitude

        // Arguments go south-west corner first, then north-east, each latitude before longitude.
        val response = partnersApi.getPartnersPoints(southLat, southLng, northLat, northLng)

        // Any code other than 0 throws, which getPoints turns into a failed Result.
        when (response.code) {
            0 -> {}
            else -> throw Exception("Bad response: code ${response.code}, message ${response.message}")
        }

        // The timestamp is taken after the response arrives, so the ten-minute window counts from
        // then; e.g. a response at 1,000 ms stays fresh until 601,000 ms.
        val requestMillis = System.currentTimeMillis()

        val data = response.data
            .map { group ->
                PartnerGroup(
                    // The sorted point ids are a guess.
                    id = group.points.map { it.id }.sorted().toString(),
                    location = GeoPoint2(
                        latitude = group.coordinates.latitude,
                        longitude = group.coordinates.longitude
                    ),
                    partners = group.points.map {
                        Partner(
                            id = it.id,
                            metroStation = it.metroStation,
                            address = it.address,
                            brandName = it.brandName,
                            logo = it.logo,
                            partnerLink = "https://partners.example/app/partners?pointId=${it.id}&u=${userProvider.get()?.id}"
                        )
                    }
                )
            }

        val data2 = Cache(requestMillis, data)
        cache[availableArea] = data2
        return data2.points
    }
}
