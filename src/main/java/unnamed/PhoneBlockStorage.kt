/*
 * Keeps the latest BlockState for each child id in memory and publishes the whole map through a
 * StateFlow. Reads and writes take the same mutex. observe turns the map into a per-child,
 * expiry-aware stream.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PhoneBlockStorage {

    private val mutex = Mutex()
    private var storage: Map<String, BlockState> = LinkedHashMap()
    private val statusFlow = MutableStateFlow(storage)

    suspend fun get(childId: String): BlockState? = mutex.withLock {
        storage[childId]
    }

    fun observe(childId: String): Flow<BlockState> {
        // Ticks every second so that an expired block is re-evaluated
        val tick = flow {
            var tick = 0

            while (true) {
                emit(tick++)
                delay(1_000)
            }
        }

        // Only changes to this child's entry pass through, so updates for other children are
        // dropped here.
        val actualValue = statusFlow
            .map { status -> status[childId] }
            .distinctUntilChanged()

        // A Blocked state whose until time has passed maps to Unblocked, and so does a missing
        // entry. For example, a block ending one second ago reads as Unblocked on the next tick.
        // The final distinctUntilChanged suppresses the repeats each tick would otherwise emit.
        return combine(tick, actualValue) { _, value ->
            when (value) {
                is BlockState.Blocked -> {
                    if (value.until.time > System.currentTimeMillis()) {
                        value
                    } else BlockState.Unblocked
                }
                BlockState.Unblocked,
                null -> BlockState.Unblocked
            }
        }.distinctUntilChanged()
    }

    suspend fun set(childId: String, status: BlockState) = mutex.withLock {
        // The map is copied rather than mutated in place, because a StateFlow skips a value equal
        // to its current one, and mutating the same map would never emit.
        val newStorage = storage.toMutableMap()
        newStorage[childId] = status
        storage = newStorage
        statusFlow.emit(storage)
    }

}
