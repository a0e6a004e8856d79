package unnamed

import java.time.OffsetDateTime
import kotlin.coroutines.cancellation.CancellationException
import org.nordatra.appusage.superparentchild.data.local.ExcludedAppEntity
import org.nordatra.appusage.superparentchild.data.local.LockedAppEntity
import org.nordatra.appusage.superparentchild.data.local.PhoneLockStatusEntity
import timber.log.Timber

/**
 * Holds the phone's lock status as the backend last gave it: a full lock (until a time, or without end) that spares
 * the excluded apps, and the apps locked one by one.
 */
class LockStatusUseCase(private val api: LockStatusApi) {

    @Volatile
    private var status: PhoneLockStatusEntity? = null
    @Volatile
    private var lockedApps: List<LockedAppEntity> = emptyList()
    @Volatile
    private var excludedApps: List<ExcludedAppEntity> = emptyList()

    /** Fetches the lock status; on a failure the last one stays. */
    suspend fun updateLockStatus() {
        try {
            val dto = api.getLockStatus().data ?: return
            excludedApps = dto.excludedApps.orEmpty().map(::ExcludedAppEntity)
            lockedApps = dto.lockedApps.orEmpty().map(::LockedAppEntity)
            status = PhoneLockStatusEntity(isFullLocked = dto.isFullLocked, lockedUntil = dto.lockedUntil)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "Lock status not updated")
        }
    }

    fun isBlocked(packageName: String): Boolean =
        lockedApps.any { it.packageName == packageName } ||
            (isFullLockActive() && excludedApps.none { it.packageName == packageName })

    /** The end of the full lock, while one is active. */
    fun lockedUntil(): String? = status?.lockedUntil?.takeIf { isFullLockActive() }

    fun isFullLockActive(): Boolean {
        val current = status ?: return false
        if (!current.isFullLocked) return false
        val until = current.lockedUntil ?: return true
        return try {
            OffsetDateTime.parse(until).toInstant().toEpochMilli() > System.currentTimeMillis()
        } catch (e: Exception) {
            true
        }
    }
}
