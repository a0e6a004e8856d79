/*
 * Keeps a child's places in two local stores: safe zones persisted per child through the DAO, and
 * server-sent feature records held only in memory in a state flow keyed by child id. Each write
 * first calls the API, then on success mirrors the server result into the DAO or the flow.
 * getPlaces picks between serving those local stores and refetching, based on the strategy and a
 * per-child fetch timestamp, all under a mutex. The other readers only touch local state, and
 * observeStopPlaces exposes one child's slice of the flow.
 */
package unnamed

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.nordatra.places.data.source.local.dao.SafeZoneDao
import org.nordatra.places.data.source.local.entity.SafeZoneEntity
import org.nordatra.places.common.CantChangeNotifyException
import unnamed.FeatureSource.FeatureRecord
import unnamed.FeatureSource.SafeZone

class PlacesRepository(
    private val placesApi: PlacesApi,
    private val safeZoneDao: SafeZoneDao,
    private val mapper: SafeZoneMapper
) {

    /**
     * CACHE never calls the network, FORCE always does, and DEFAULT refetches only when more than
     * one minute has passed since that child's last fetch.
     */
    enum class FetchStrategy {
        CACHE,
        FORCE,
        DEFAULT
    }

    /**
     * Starts empty, so getStopPlaces and observeStopPlaces yield an empty list for a child until
     * getPlaces has fetched for it.
     */
    private val stopPlacesFlow = MutableStateFlow<Map<String, List<FeatureRecord>>>(mapOf())
    /**
     * A child with no entry reads as 0, so its first DEFAULT call always fetches, because the
     * current time minus 0 exceeds one minute.
     */
    private val lastFetchTimes = mutableMapOf<String, Long>()
    /**
     * Serializes getPlaces so two callers cannot both fetch and interleave their deleteAll and
     * insert on the same child's rows.
     */
    private val mutex = Mutex()

    /**
     * The server call comes first, and a false result throws before any local write. The returned
     * entity is the one read before the copy, so it still carries the old isNotify. It is null
     * when the zone is not stored locally, and then nothing is written.
     */
    suspend fun changeNotify(childId: String, safeZoneId: Long, isNotify: Boolean) =
        withContext(Dispatchers.IO) {
            Logger.tag(TAG).log("changeNotify $childId $safeZoneId $isNotify")
            val response = placesApi.changeNotify(childId, safeZoneId, isNotify)
            if (!response.result) throw CantChangeNotifyException(safeZoneId)

            val entity = safeZoneDao.get(safeZoneId)
            entity?.let {
                safeZoneDao.insert(entity.copy(isNotify = isNotify))
            }
            return@withContext entity
        }

    suspend fun create(
        childId: String,
        name: String,
        location: GeoPoint,
        radiusInMeters: Int,
        address: String,
        frequentlyVisitedPlaceId: Long?
    ): SafeZone {
        Logger.tag(TAG).log("create $name $location $radiusInMeters $address")
        val response = placesApi.createSafeZone(
            childId,
            location.latitude, location.longitude,
            radiusInMeters,
            name, address
        )

        val safeZone = mapper.mapResponseToSafeZone(response)
        // New zones are stored with notifications off, whatever the mapped response holds.
        val safeZoneEntity = SafeZoneEntity(
            id = safeZone.id,
            childId = childId,
            latitude = safeZone.latitude,
            longitude = safeZone.longitude,
            radius = safeZone.radius,
            name = safeZone.name,
            address = safeZone.address,
            isNotify = false,
            nameCategory = safeZone.nameCategory,
            iconCategory = safeZone.iconCategory
        )
        safeZoneDao.insert(safeZoneEntity)

        // mapValues never adds keys, so a child with no fetched entry stays absent. A null
        // frequentlyVisitedPlaceId keeps every place.
        stopPlacesFlow.update { map ->
            // удаляем с карты его же
            map.mapValues { (key, places) ->
                if (key != childId) places
                else places.filter {
                    frequentlyVisitedPlaceId == null || it.id != frequentlyVisitedPlaceId
                }
            }
        }

        return safeZone
    }

    suspend fun delete(childId: String, id: Long) {
        Logger.tag(TAG).log("delete")
        val response = placesApi.deleteSafeZone(childId, id)
        // The local row is removed only after the server confirms. On failure this throws with the
        // server's error text, and the row stays.
        if (response.result) {
            safeZoneDao.delete(id)
        } else {
            Logger.tag(TAG).log("error ${response.error} ${response.errorText}")
            throw Exception(response.errorText)
        }
    }

    suspend fun getPlaces(childId: String, strategy: FetchStrategy): List<FeatureSource> {
        Logger.tag(TAG).log("Get places $childId $strategy")
        mutex.withLock {
            val lastFetchTime = lastFetchTimes.getOrDefault(childId, 0L)
            val shouldFetch = when (strategy) {
                // Example: the last fetch was at 100000 ms and now is 150000 ms. The gap of 50000
                // is not above 60000, so cached data is served. A gap of exactly 60000 also serves
                // the cache, because the test is strict.
                FetchStrategy.DEFAULT -> System.currentTimeMillis() - lastFetchTime > TimeUnit.MINUTES.toMillis(1)
                FetchStrategy.CACHE -> false
                FetchStrategy.FORCE -> true
            }

            if (!shouldFetch) {
                // The cached result puts the stored safe zones first, followed by the in-memory
                // stop places.
                return mapper.mapEntitiesToSafeZones(safeZoneDao.getAll(childId)) + (stopPlacesFlow.value[childId].orEmpty())
            }

            val response = placesApi.getPlaces(childId)
            // The timestamp is set before mapping and storing. If those steps throw, DEFAULT calls
            // within the next minute still serve the older cache.
            lastFetchTimes[childId] = System.currentTimeMillis()
            val places = mapper.mapResponseToSafeZones(response)

            val updatedMap = stopPlacesFlow.value.toMutableMap()
            // Replaces this child's entry wholesale and leaves other children's entries intact.
            updatedMap[childId] = places.filterIsInstance<FeatureRecord>()
            Logger.tag("haunt_debug").log("updatedMap = $updatedMap")
            stopPlacesFlow.emit(updatedMap)

            val entities = places.filterIsInstance<SafeZone>().map {
                SafeZoneEntity(
                    id = it.id,
                    childId = childId,
                    latitude = it.latitude,
                    longitude = it.longitude,
                    radius = it.radius,
                    name = it.name,
                    address = it.address,
                    isNotify = it.notify,
                    nameCategory = it.nameCategory,
                    iconCategory = it.iconCategory
                )
            }

            // Clearing before inserting drops zones the server no longer returns. Each stored
            // isNotify is overwritten with the server's notify value.
            safeZoneDao.deleteAll(childId)
            safeZoneDao.insert(entities)

            return places
        }
    }

    /**
     * Reads only the database and returns null when no row has that id.
     */
    fun getSafeZone(id: Long): SafeZone? {
        Logger.tag(TAG).log("Get safe zone $id")
        return safeZoneDao.get(id)?.let { mapper.mapEntityToSafeZone(it) }
    }

    fun getSafeZones(childId: String): List<SafeZone> {
        Logger.tag(TAG).log("Get safe zones $childId")
        return mapper.mapEntitiesToSafeZones(safeZoneDao.getAll(childId))
    }

    fun getStopPlaces(childId: String): List<FeatureRecord> {
        Logger.tag(TAG).log("Get stop places $childId")
        return stopPlacesFlow.value[childId].orEmpty()
    }

    suspend fun hideStopPlace(childId: String, placeId: Long) {
        // A non-numeric childId makes toInt throw before any request is sent.
        placesApi.hideStopPlace(HideStopPlaceRequest(childId.toInt(), placeId))
        stopPlacesFlow.update { map ->
            map.mapValues { (key, value) ->
                if (key != childId) value
                else value.filter { it.id != placeId }
            }
        }
    }

    /**
     * Emits whenever the whole map changes, including changes for other children, so a subscriber
     * can receive the same list more than once.
     */
    fun observeStopPlaces(childId: String): Flow<List<FeatureRecord>> = stopPlacesFlow.map {
        it[childId].orEmpty()
    }

    suspend fun update(
        childId: String,
        id: Long,
        name: String,
        location: GeoPoint,
        radiusInMeters: Int,
        address: String
    ) {
        Logger.tag(TAG).log("update $id $name $location $radiusInMeters $address")
        val response = placesApi.updateSafeZone(
            childId, id,
            location.latitude, location.longitude,
            radiusInMeters,
            name, address
        )

        // The stored row keeps the previous isNotify value, or false when no local row existed.
        // The categories arrive as titles and are converted with NotificationSoundType.fromTitle.
        val zone = response.result
        val oldSafeZone = safeZoneDao.get(id)

        safeZoneDao.insert(
            SafeZoneEntity(
                id = zone.id,
                childId = childId,
                latitude = zone.latitude,
                longitude = zone.longitude,
                radius = zone.radius,
                name = zone.name,
                address = zone.address,
                isNotify = oldSafeZone?.isNotify == true,
                nameCategory = NotificationSoundType.fromTitle(zone.nameCategory),
                iconCategory = NotificationSoundType.fromTitle(zone.iconCategory)
            )
        )
    }

    companion object {
        private const val TAG = "PlacesRepository"
    }
}
