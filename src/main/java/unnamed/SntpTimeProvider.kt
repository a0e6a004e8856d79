package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.withTimeout

/**
 * [TimeMillisProvider] and [TimeSynchronizer] that uses [TimeSource] internally.
 */
class SntpTimeProvider(
    private val buildConfigProvider: SkuAvailabilityFlags,
    private val sntpEngine: TimeSource
) : TimeMillisProvider, TimeSynchronizer {

    /**
     * See [TimeSource.refresh]. If [buildConfigProvider] returns true this is no-op.
     */
    override fun sync() {
        if (buildConfigProvider.isFallbackEnabled()) return

        sntpEngine.refresh()
    }

    /**
     * Returns synchronized time from [TimeSource.lastTime] of [sntpEngine].
     * Returns the device time if the synchronized time is absent or if [buildConfigProvider] returns true.
     */
    override fun getTimeMills(): Long {
        // With fallback enabled, the SNTP engine is never consulted. A null lastTime also falls
        // back to the device clock.
        val synchronizedTime = if (buildConfigProvider.isFallbackEnabled()) null else sntpEngine.lastTime()

        val resolvedTime = synchronizedTime ?: deviceTimeMillis()
        // The Duration is truncated to whole milliseconds.
        return resolvedTime.toLong(DurationUnit.MILLISECONDS)
    }

    /**
     * Returns synchronized time from [TimeSource.awaitTime], waiting for it if it's currently absent.
     * The time taken to retrieve the time is limited by [maxWaitingTimeMills].
     * Returns the device time if the synchronized time can't be retrieved or if [buildConfigProvider] returns true.
     */
    override suspend fun getTimeMills(maxWaitingTimeMills: Long): Long {
        // With fallback enabled, the call returns at once without awaiting the engine.
        if (buildConfigProvider.isFallbackEnabled()) return deviceTimeMillis().toLong(DurationUnit.MILLISECONDS)

        // withTimeout throws TimeoutCancellationException, an Exception, so a timeout and any
        // awaitTime failure both yield device time.
        val resolvedTime = try {
            withTimeout(timeMillis = maxWaitingTimeMills) {
                sntpEngine.awaitTime()
            }
        } catch (e: Exception) {
            deviceTimeMillis()
        }

        return resolvedTime.toLong(DurationUnit.MILLISECONDS)
    }

    private fun deviceTimeMillis(): Duration {
        return DeviceClock.instance.currentTimeMillis().milliseconds
    }
}
