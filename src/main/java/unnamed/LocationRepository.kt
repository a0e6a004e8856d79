/*
 * Loads location data for rooms or producers from a remote API in three chained calls (places,
 * locations, then rooms for the current week), merges the three responses, and reconciles each
 * result with the route already stored locally before writing it back. A single mutex serializes
 * every access to the local store and to roomRepository from this class. The remote calls in fetch
 * run outside the lock, so concurrent fetches can overlap on the network but not on the store. Any
 * nonzero response code stops the chain with LocationsResponseException.
 */
package unnamed

import app.location.CoordinateSyncer
import app.location.LocationsResponseException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LocationRepository(
    private val locationsDao: CoordinateSyncer,
    private val clientFactory: ApiClientFactory2,
    private val locationMapper: LocationDataMapper,
    private val roomRepository: RoomRepository,
    private val trueDateProvider: TimeSource2,
    private val cacheEnabled: Boolean
) {

    companion object {
        /**
         * Maximum number of producer ids sent to one fetchRoutes call; for example, 120 ids become
         * chunks of 50, 50 and 20.
         */
        private const val PRODUCER_ID_REQ_LIMIT = 50
    }

    /**
     * Kotlin's Mutex is not reentrant, so code already running inside withLock, such as merge,
     * must not lock it again.
     */
    private val mutex = Mutex()

    private suspend fun fetch(
        rooms: Array<Long>,
        producersIds: Array<String>,
        saveProducerIds: Boolean
    ): List<LocationModel> {
        // The server date, not the device clock, sets the first and last weekday sent to
        // fetchRooms.
        val today = trueDateProvider.getServerDate()
        val trackerApi = clientFactory.createClient(StateApi::class.java, true)
        val placesResponse = trackerApi.fetchPlaces(cacheEnabled, rooms, producersIds)
        if (placesResponse.code == 0) {
            // Producers are flattened across all rooms; when none are listed, the locations and
            // rooms calls are skipped and result is empty, yet producer ids are still saved below
            // when requested.
            val result = placesResponse.data.flatMap { it.producers }.let {
                if (it.isEmpty()) {
                    emptyList()
                } else {
                    val locationResponse = trackerApi.fetchLocations(cacheEnabled, rooms, producersIds)
                    if (locationResponse.code == 0) {
                        val roomsResponse = trackerApi.fetchRooms(
                            cacheEnabled,
                            rooms,
                            producersIds,
                            today.firstWeekDay().time,
                            today.lastWeekDay().time
                        )
                        if (roomsResponse.code == 0) {
                            locationMapper.mergeResponses(
                                placesResponse.data,
                                locationResponse.data,
                                roomsResponse.data
                            )
                        } else {
                            throw LocationsResponseException(
                                roomsResponse.code,
                                roomsResponse.message
                            )
                        }
                    } else {
                        throw LocationsResponseException(
                            locationResponse.code,
                            locationResponse.message
                        )
                    }
                }
            }
            // The store is only touched under the lock, after all three network responses have
            // already succeeded.
            return mutex.withLock {
                if (saveProducerIds) {
                    placesResponse.data.forEach {
                        roomRepository.setProducerIds(it.roomId, it.producers.map { room -> room.producerId })
                    }
                }
                result.map { merge(it) }
            }
        } else {
            throw LocationsResponseException(placesResponse.code, placesResponse.message)
        }
    }

    private suspend fun merge(location: LocationModel): LocationModel {
        // Returns the stored copy only if it has at least one point strictly later than the newest
        // fetched point. For example, with the newest fetched point at 10:00 and stored points at
        // 9:00 and 10:30, the whole stored route, including 9:00, is kept with the fetched
        // responseDate.
        val local = locationsDao.fetchRoute(location.producerId).let {
            if (it == null) {
                null
            } else {
                locationMapper.mapRelation(it)
            }
        }
        var result = if (local == null) {
            location
        } else {
            // When a stored copy exists and location.route is empty, every stored point counts as
            // newer.
            val lastReportTs = location.route.maxOfOrNull { it.date }
            val notObsoleteLocalRoute = local.route.filter {
                lastReportTs == null || it.date.after(lastReportTs)
            }
            if (notObsoleteLocalRoute.isEmpty()) {
                location
            } else {
                local.copy(responseDate = location.responseDate)
            }
        }
        // Whichever copy wins is written back, so every fetched model also refreshes the store.
        val locationEntity = locationMapper.toEntity(result)
        locationsDao.syncRoute(locationEntity)
        return result
    }

    suspend fun add(location: LocationModel) {
        // Reading the existing route and writing the combined one happen under a single lock, so
        // concurrent adds cannot lose each other's points.
        mutex.withLock {
            val existed = locationsDao.fetchRoute(location.producerId)
            val result = if (existed == null) {
                location
            } else {
                val route = existed.coordinates.map {
                    locationMapper.toLocationPoint(it)
                }
                // Stored points come first, then the new ones; nothing is deduplicated or sorted
                // here.
                location.copy(route = route + location.route)
            }
            Logger.tag("LocationRepository").log("Add result $result")
            locationMapper.toEntity(result).let {
                locationsDao.syncRoute(it)
            }
        }
    }

    suspend fun getByProducer(producerId: String): LocationModel? {
        return mutex.withLock {
            locationsDao.fetchRoute(producerId).let {
                if (it == null) {
                    null
                } else {
                    locationMapper.mapRelation(it)
                }
            }
        }
    }

    suspend fun fetchByProducers(producerIds: Set<String>): List<LocationModel> {
        Logger.tag("LocationRepository").log("Fetch by producers $producerIds")
        // Producer queries do not update roomRepository, while room queries do.
        return fetch(
            emptyArray(),
            producerIds.toTypedArray(),
            false
        )
    }

    @Suppress("UNUSED")
    suspend fun fetchByRooms(roomIds: Set<Long>): List<LocationModel> {
        Logger.tag("LocationRepository").log("Fetch by rooms $roomIds")
        return fetch(
            roomIds.toTypedArray(),
            emptyArray(),
            true
        )
    }

    suspend fun getByProducers(producerIds: Set<String>): List<LocationModel> {
        return mutex.withLock {
            // Only ids with a stored route contribute, so the list can be shorter than producerIds
            // and does not follow the set's order.
            producerIds.chunked(PRODUCER_ID_REQ_LIMIT)
                .map { locationsDao.fetchRoutes(it) }
                .flatten()
                .mapNotNull { locationMapper.mapRelation(it) }
        }
    }

}
