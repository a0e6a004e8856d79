/*
 * Tracks which producers belong to which rooms, storing room-producer pairs through the DAO and
 * keeping connection and entry state in memory. fetchRooms pulls the server's room list, clears
 * the table and rebuilds it through setProducerIds, which compares the stored ids with the new
 * list. setEnter and setConnect update the in-memory maps under one mutex. A disconnect also drops
 * the room from every producer's entered set, which isEntered reads.
 */
package unnamed

import app.location.PlaceDao
import app.location.RoomEntity
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoomRepository(private val clientFactory: ClientFactory, private val roomDao: PlaceDao) {
    /**
     * Guards both in-memory maps; the DAO calls run outside it.
     */
    private val mutex = Mutex()

    // Connection state per room id
    private val connectedRooms = mutableMapOf<Long, Boolean>()

    // Room ids a producer has entered, keyed by producer id
    private val enteredRooms = mutableMapOf<String, MutableSet<Long>>()

    suspend fun getProducerIds(roomId: Long): Set<String> {
        Logger.withTag("RoomRepository").log("Get producer ids $roomId")
        return roomDao.findByRouteId(roomId).map { it.producerIdValue }.toSet()
    }

    suspend fun setEnter(roomId: Long, producerId: String, enter: Boolean) {
        roomDao.insert(RoomEntity(roomId, producerId))
        Logger.withTag("RoomRepository").log("setEnter $producerId $enter")
        mutex.withLock {
            if (!enteredRooms.containsKey(producerId)) {
                enteredRooms[producerId] = mutableSetOf()
            }
            if (enter) {
                enteredRooms.getValue(producerId).add(roomId)
            } else {
                enteredRooms.getValue(producerId).remove(roomId)
            }
        }
    }

    /**
     * Applies only the difference: with stored {a, b} and new [b, c], a is deleted, c is inserted
     * and b is left untouched.
     */
    suspend fun setProducerIds(roomId: Long, producerIds: List<String>) {
        val producers = getProducerIds(roomId)
        producers.forEach {
            if (!producerIds.contains(it)) {
                roomDao.delete(RoomEntity(roomId, it))
            }
        }
        producerIds.forEach {
            if (!producers.contains(it)) {
                roomDao.insert(RoomEntity(roomId, it))
            }
        }
    }

    suspend fun setConnect(roomId: Long, connected: Boolean) {
        mutex.withLock {
            connectedRooms[roomId] = connected
            if (!connected) {
                // Producers keep their sets even after they are emptied, so isEntered then reports
                // false for them.
                for ((producerId, set) in enteredRooms) {
                    if (set.remove(roomId)) {
                        Logger.withTag("RoomRepository").log("setEnter $producerId false")
                    }
                }
            }
        }
    }

    suspend fun fetchRooms(): Set<Long> {
        val api = clientFactory.createApi(LocationApi::class.java, true)
        val result = api.producerRooms()
        if (result.code != 0) {
            throw Exception(result.message)
        }
        // Runs only after a zero result code, so a failed fetch throws and leaves the stored rows
        // in place.
        roomDao.deleteAll()
        val rooms = mutableListOf<Long>()
        result.rooms.forEach {
            setProducerIds(it.roomId, it.producerIds)
            rooms.add(it.roomId)
        }
        return rooms.toSet()
    }

    suspend fun getRoomByProducerId(producerId: String): Long? {
        return roomDao.findByUrl(producerId).firstOrNull()?.roomIdValue
    }

    /**
     * Loads every stored row and filters them in memory instead of querying per room.
     */
    suspend fun getProducerIds(rooms: Set<Long>): Set<String> {
        return roomDao.getAll().filter { rooms.contains(it.roomIdValue) }.map { it.producerIdValue }.toSet()
    }

    suspend fun isConnected(roomId: Long): Boolean {
        mutex.withLock {
            return connectedRooms[roomId] ?: false
        }
    }

    /**
     * False both for a producer never seen and for one whose set is empty.
     */
    suspend fun isEntered(producerId: String): Boolean {
        mutex.withLock {
            return enteredRooms[producerId]?.isNotEmpty() ?: false
        }
    }

    companion object
}
