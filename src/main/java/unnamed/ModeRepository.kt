package unnamed

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.nordatra.base.errors.ServerException
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.geomode.data.source.local.ModeDao
import org.nordatra.geomode.data.source.local.ModeEntity
import timber.log.Timber

/** A child's location mode as it is stored here, or as the watch's upload interval tells it. */
internal interface ModeRepository {
    suspend fun get(childId: String): WatchIntervalMode?
}

/**
 * Saves each mode locally and pushes unsent watch modes to the server through the modeChanges
 * collector, which runs on the IO scope.
 */
internal class ModeRepositoryImpl(
    private val modeDao: ModeDao,
    private val modeApi: WatchApi2,
    private val childrenInteractor: ChildrenInteractor,
) : ModeRepository {

    private val scope = CoroutineScope(Dispatchers.IO)

    // Child ids whose stored mode still has to be sent to the server
    private val modeChanges = MutableSharedFlow<String>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        .apply { onEach { sendIfNeed(it) }.launchIn(scope) }

    suspend fun setMode(childId: String, mode: WatchIntervalMode) {
        val isWatch = childrenInteractor.getChildById(childId)?.isWatch() == true

        // Only watch children need syncing, so other children are stored as already sent and
        // sendIfNeed skips them.
        modeDao.insert(ModeEntity(childId, mode, isSent = !isWatch))

        if (isWatch) {
            // With replay 1 and DROP_OLDEST, emit never suspends, but a slow collector can miss
            // ids that are overwritten before it reads them.
            modeChanges.emit(childId)
        }
    }

    override suspend fun get(childId: String): WatchIntervalMode? {
        val modeFromDb = modeDao.get(childId)

        if (modeFromDb == null) {
            // Without a stored mode, derive it from the watch's upload interval setting
            val child: Child? = childrenInteractor.getChildById(childId)

            if (child != null && child.isWatch()) {

                // A missing or non-numeric setting gives null.
                val intervalSeconds = child.getSetting("uploadInterval")?.toIntOrNull()
                    ?: return null

                // The first matching branch wins: an interval not above NORMAL's interval is
                // NORMAL. Otherwise one not above MIDDLE's is MIDDLE, and anything longer is
                // BATTERY.
                return when {
                    intervalSeconds <= WatchIntervalMode.NORMAL.watchInterval -> WatchIntervalMode.NORMAL
                    intervalSeconds <= WatchIntervalMode.MIDDLE.watchInterval -> WatchIntervalMode.MIDDLE
                    else -> WatchIntervalMode.BATTERY
                }
            }

            return null
        } else if (!modeFromDb.isSent) {
            // Reading an unsent row queues it again, so each get retries a send that failed
            // before.
            modeChanges.emit(childId)
        }

        return modeFromDb.mode
    }

    private suspend fun sendIfNeed(childId: String) {
        // Rereads the row so the latest stored mode is sent, and a row already marked sent by an
        // earlier emission is skipped.
        val mode = modeDao.get(childId) ?: return
        if (mode.isSent) return

        try {
            val response = modeApi.setUploadInterval(mode.mode.watchInterval, childId)
            if (!response.isSuccessful) {
                throw ServerException(response.errorCode, response.errorMessage)
            }

            // The row is marked sent only after a successful response, so a failure leaves it
            // pending.
            modeDao.insert(ModeEntity(childId, mode.mode, true))
        } catch (e: Exception) {
            Timber.e(e)
            // The wait runs inside the collector, so handling of later ids is held back for ten
            // seconds after a failure.
            delay(TimeUnit.SECONDS.toMillis(10))
        }
    }
}
