/*
 * Keeps movement statuses in a local route store and fetches fresh ones from a remote location
 * API. After a fetch, it updates the producer ids for each room through the room repository and
 * saves each parsed status. Local reads and writes share one mutex, so they cannot interleave with
 * those saves. The two fetch entry points differ only in which filter array they fill, and the
 * other array stays empty.
 */
package unnamed

import app.location.RouteRepository
import app.location.StatesResponseException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StateRepository(
    private val stateDao: RouteRepository,
    private val clientFactory: ApiClientFactory2,
    private val stateMapper: StateParser,
    private val roomRepository: RoomRepository,
    private val useRemote: Boolean
) {

    private val mutex = Mutex()

    private suspend fun fetch(ls: Array<Long>, ss: Array<String>): List<MovementStatus> {
        val response = clientFactory.create(LocationApi::class.java, needsVersion = true)
            .fetchStates(useRemote, ls, ss)

        // Any nonzero code stops the fetch before anything is stored, so a failed response leaves
        // local data unchanged.
        if (response.code != 0) {
            throw StatesResponseException(response.code, response.message)
        }

        val states = stateMapper.fromResponse(response.roomsStates)
        // Parsing runs outside the lock, and only the store writes hold it.
        mutex.withLock {
            for (state in response.roomsStates) {
                roomRepository.setProducerIds(
                    state.roomId,
                    state.userStates.map { it.producerId }
                )
            }

            for (state in states) {
                stateDao.saveRoute(stateMapper.toEntity(state))
            }
        }
        return states
    }

    suspend fun set(movementStatus: MovementStatus) {
        Logger.tag("StateRepository").log("Set $movementStatus")
        val entity = stateMapper.toEntity(movementStatus)
        mutex.withLock {
            stateDao.saveRoute(entity)
        }
    }

    suspend fun getByProducer(producerId: String): MovementStatus? {
        return mutex.withLock {
            stateDao.findRoute(producerId)?.let { stateMapper.fromEntity(it) }
        }
    }

    suspend fun fetchByProducers(producerIds: Set<String>): List<MovementStatus> {
        Logger.tag("StateRepository").log("Fetch by producers $producerIds")
        return fetch(emptyArray(), producerIds.toTypedArray())
    }

    suspend fun fetchByRooms(rooms: Set<Long>): List<MovementStatus> {
        Logger.tag("StateRepository").log("Fetch by rooms $rooms")
        return fetch(rooms.toTypedArray(), emptyArray())
    }

    suspend fun getByProducers(producerIds: Set<String>): List<MovementStatus> {
        Logger.tag("StateRepository").log("Get by producers $producerIds")
        return mutex.withLock {
            // Producer ids are queried in groups of at most 50, and the results are joined. For
            // example, 120 ids become lookups of 50, 50 and 20.
            producerIds.chunked(50)
                .map { stateDao.findRoutes(it) }
                .flatten()
                .map { stateMapper.fromEntity(it) }
        }
    }

    companion object
}
