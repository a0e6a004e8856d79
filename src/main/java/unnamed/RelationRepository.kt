/*
 * Maps child IDs to geo UUIDs and child IDs to room IDs. Each lookup tries an in-memory map first,
 * then the local DAO, then the remote API. A mutex guards the remote step, and the DAO is checked
 * again inside it, so callers that miss at the same time trigger one fetch between them. Room IDs
 * are found by scanning every room's producer list for the child's UUID.
 */
package unnamed

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.childroom.data.source.local.RelationDao
import org.nordatra.childroom.data.source.local.RelationEntity

class RelationRepository (
    private val relationApi: RelationApi,
    private val relationDao: RelationDao,
){
    /**
     * childMutex serializes relation fetches for both lookup directions; roomMutex serializes room
     * scans.
     */
    private val childMutex = Mutex()
    private val roomMutex = Mutex()


    /**
     * These maps are never evicted here, so an entry lasts as long as this repository.
     */
    private val roomIdCache = ConcurrentHashMap<String, Long>()
    private val uuidByChildId = ConcurrentHashMap<String, UUID>()
    private val childIdByUuid = ConcurrentHashMap<UUID, String>()

    private suspend fun fetch() {
        val response = relationApi.getRelations()
        // A non-zero status leaves the caches and the DAO untouched, and the caller then gets
        // null.
        if (response.status != 0) {
            return
        }

        response.items.forEach { app ->
            val childId = app.childId.toString()
            // A malformed uuid throws IllegalArgumentException, which stops the loop; items
            // already processed stay stored.
            val geoUuid = UUID.fromString(app.uuid)
            val relation = RelationEntity(childId, geoUuid)
            childIdByUuid[geoUuid] = childId
            uuidByChildId[childId] = geoUuid
            relationDao.insert(relation)
        }
    }

    suspend fun getChildId(uuid: UUID, onlyLocal: Boolean): String? {
        childIdByUuid[uuid]?.let { return it }

        val local = relationDao.getUUID(uuid.toString())
        if (local != null) {
            childIdByUuid[uuid] = local.childId
            return local.childId
        }

        // With onlyLocal set, a miss in both the map and the DAO returns null without any network
        // call.
        if (onlyLocal) return null

        childMutex.withLock {
            // Checked again because another caller may have fetched while this one waited for the
            // lock.
            val afterLock = relationDao.getUUID(uuid.toString())
            if (afterLock != null) {
                childIdByUuid[uuid] = afterLock.childId
                return afterLock.childId
            }
            fetch()
            // The fetched value is read back from the DAO; fetch has already filled the map.
            return relationDao.getUUID(uuid.toString())?.childId
        }
    }

    suspend fun getGeoUUID(childId: String, onlyLocal: Boolean): UUID? {
        uuidByChildId[childId]?.let { return it }

        val local = relationDao.getByChildId(childId)
        if (local != null) {
            uuidByChildId[childId] = local.geoUUID
            return local.geoUUID
        }

        if (onlyLocal) return null

        childMutex.withLock {
            val afterLock = relationDao.getByChildId(childId)
            if (afterLock != null) {
                uuidByChildId[childId] = afterLock.geoUUID
                return afterLock.geoUUID
            }
            fetch()
            return relationDao.getByChildId(childId)?.geoUUID
        }
    }

    /**
     * Resolving the UUID may hit the network. The scan blocks the calling thread on each request,
     * with one producer request per room checked.
     */
    suspend fun getRoomId(childId: String): Long? {
        roomIdCache[childId]?.let {
            return it
        }

        val geoUuid = getGeoUUID(childId, false) ?: return null

        roomMutex.withLock {
            // Checked again because a concurrent caller may have cached the room while this one
            // waited.
            roomIdCache[childId]?.let { return it }

            val uuidStr = geoUuid.toString()
            val producersObj = RoomProducers.get()
            val roomsProducers = producersObj.getRoomIds().blockingGet()
            val foundRoomId = roomsProducers.firstOrNull { roomId ->
                val producers = producersObj.getProducerIds(roomId.toLong()).blockingGet()
                producers.contains(uuidStr)
            }
            // Only a room that was found is cached; a miss returns null and is scanned again on
            // the next call.
            return foundRoomId?.toLong()?.also { roomIdCache[childId] = it }
        }
    }


}
