package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import okio.FileSystem
import okio.Path

/**
 * Keeps the latest synchronization result in [mutableState] and, with a [path], in that file, from
 * which a new client starts. Its mutex is held until a first result is there, so that a reader
 * waiting on it ([SntpClient.blockingEpochTime]) goes on once there is one.
 */
class SyncResultProcessor(private val mutableState: MutableState, private val path: Path?) {

    init {
        if (mutableState.result == null) {
            mutableState.result = path?.let { file ->
                runCatching {
                    FileSystem.SYSTEM.read(file) { Json.decodeFromString(SynchronizationResult.serializer(), readUtf8()) }
                }.getOrNull()
            }
        }
    }

    private val released = AtomicBoolean(mutableState.result != null)
    private val mutex = Mutex(locked = !released.get())

    fun latestResult(): SynchronizationResult? = mutableState.result

    fun mutex(): Mutex = mutex

    fun write(result: SynchronizationResult) {
        mutableState.result = result
        path?.let { FileSystem.SYSTEM.write(it) { writeUtf8(Json.encodeToString(SynchronizationResult.serializer(), result)) } }
        if (released.compareAndSet(false, true)) mutex.unlock()
    }
}
