/*
 * Records tile response times per map provider, batches them into a Room table, and periodically
 * turns the stored rows into per-tile statistics passed to the settings object. addSuccess and
 * addFail emit entities onto a shared flow, but only while tile cache is enabled. The collector
 * started in init waits for a 2000 ms gap before taking the buffered items as one list, inserts
 * that list, then arms a one-shot 10-second timer. When the timer fires, send reads every row,
 * aggregates the rows, calls updateAnalytics and deletes them. Inserting and the
 * read-aggregate-delete step share sendMutex.
 */
package unnamed

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.map.source.MapDatabase
import org.nordatra.map.source.TileTimeResponseDao
import org.nordatra.map.source.TileTimeResponseEntity

internal class TileTimeResponseManager(
    private val context: Context,
    private val mapTileProvider: MapTileSettings
) {

    private val dao: TileTimeResponseDao by lazy {
        Room.databaseBuilder(context, MapDatabase::class.java, "map_db")
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .f()
            .build()
            .tileTimeResponseDao()
    }

    /**
     * With no replay or extra buffer, emit waits until the active collector takes the item, and an
     * item emitted while nothing collects is dropped.
     */
    private val responseChannel = MutableSharedFlow<TileTimeResponseEntity>()
    private val sendMutex = Mutex()
    private val scope = CoroutineScope(Dispatchers.a())

    private var timer: Timer? = null

    init {
        // A list comes out only after 2000 ms with no new item. For example, items at 0, 1500 and
        // 3000 ms form one list, emitted at about 5000 ms.
        responseChannel.chunked(2000)
            .filter { it.isNotEmpty() }
            .onEach {
                val sizePerTileName = it.groupBy(TileTimeResponseEntity::tileName)
                    .map { (tileName, responseTimes) -> tileName to responseTimes.size }

                Logger.tag(TAG).log("Save $sizePerTileName")

                // Holding the same lock as send keeps an insert from landing between getAll and
                // deleteAll, where it would be deleted without being counted.
                sendMutex.withLock {
                    dao.insert(it)
                }

                // This runs after every insert, but a countdown starts only when none is pending,
                // so later batches join the current 10-second window.
                scheduleWork()
            }
            .flowOn(Dispatchers.b())
            .catch { error -> Logger.e(error) }
            .launchIn(CoroutineScope(Dispatchers.a()))
    }

    /**
     * Each call launches its own coroutine, so the caller never suspends while waiting for the
     * collector.
     */
    fun addFail(responseTime: Long, mapTile: MapProvider) {
        if (mapTileProvider.isTileCacheEnabled) {
            scope.launch {
                responseChannel.emit(
                    buildEntity(
                        isSuccess = false,
                        responseTime = responseTime,
                        mapTile = mapTile
                    )
                )
            }
        }
    }

    fun addSuccess(responseTime: Long, mapTile: MapProvider) {
        if (mapTileProvider.isTileCacheEnabled) {
            scope.launch {
                responseChannel.emit(
                    buildEntity(isSuccess = true, responseTime = responseTime, mapTile = mapTile)
                )
            }
        }
    }

    // Buffers items and emits them as one list once no new item arrived for [milliseconds].
    private fun <T> Flow<T>.chunked(milliseconds: Long): Flow<List<T>> {
        val buffer = Collections.synchronizedList(mutableListOf<T>())
        var sendJob: Job? = null

        return channelFlow {
            collect {
                // Cancelling the pending job restarts the silence window, and joining waits for
                // that job to end before the buffer changes.
                sendJob?.cancelAndJoin()

                buffer.add(it)

                sendJob = launch {
                    delay(milliseconds)

                    if (buffer.isNotEmpty()) {
                        send(buffer.toList())
                        buffer.clear()
                    }
                }
            }
        }
    }

    /**
     * Synchronizing stops two callers from both seeing a null timer and each creating one.
     */
    @Synchronized
    private fun scheduleWork() {

        Logger.tag(TAG).log("ScheduleWork")

        if (timer == null) {

            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        scope.launch {
                            send()
                        }

                        // Clearing the field lets the next scheduleWork start a fresh countdown.
                        // Cancelling ends this Timer's thread after its single task.
                        timer = null
                        this@apply.cancel()
                    }
                }, 10000)
            }
        }
    }

    private suspend fun send() {

        Logger.tag(TAG).log("Send")

        sendMutex.withLock {
            // Failed rows count toward the total for their tile but are left out of min, max and
            // average.
            val itemsPerTile = dao.getAll().groupBy(TileTimeResponseEntity::tileName)

            val resultItems = itemsPerTile.map { (tileName, items) ->

                val successItems = items.filter(TileTimeResponseEntity::isSuccess)
                val responseTimes = successItems.map(TileTimeResponseEntity::responseMilliseconds)

                // The arguments are name, success count, total count, min, max and average. For
                // OSM rows with successes of 100 and 300 ms plus one failure, this gives 2, 3,
                // 100, 300 and 200. With no successes, the three times are 0.
                TileResponseStatistics(
                    tileName,
                    responseTimes.size,
                    items.size,
                    if (responseTimes.isEmpty()) 0L else responseTimes.min(),
                    if (responseTimes.isEmpty()) 0L else responseTimes.max(),
                    if (responseTimes.isEmpty()) 0L else responseTimes.average().toLong()
                )
            }

            mapTileProvider.updateAnalytics(resultItems)

            dao.deleteAll()
        }
    }

    private fun buildEntity(
        isSuccess: Boolean,
        responseTime: Long,
        mapTile: MapProvider
    ) = TileTimeResponseEntity(
        responseMilliseconds = responseTime,
        isSuccess = isSuccess,
        tileName = when (mapTile) {
            MapProvider.GOOGLE -> "Google"
            MapProvider.OSM -> "OSM"
            MapProvider.TWO_GIS -> "2Gis"
            MapProvider.PETAL -> "Huawei"
        }
    )

    companion object {
        private const val TAG = "TileTimeResponseManager"
    }
}
