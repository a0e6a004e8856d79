package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.withTimeout

/**
 * [TimeMillisProvider] and [TimeSynchronizer] that uses [TimeSource4] internally.
 */
class SntpTimeProvider(
    private val buildConfigProvider: SkuAvailabilityFlags,
    private val sntpEngine: TimeSource4
) : TimeMillisProvider, TimeSynchronizer {

    /**
     * See [TimeSource4.refresh]. If [buildConfigProvider] returns true this is no-op.
     */
    override fun sync() {
        if (buildConfigProvider.isFallbackEnabled()) return

        sntpEngine.refresh()
    }

    /**
     * Returns synchronized time from [TimeSource4.now] of [sntpEngine].
     * Returns the device time if the synchronized time is absent or if [buildConfigProvider] returns true.
     */
    override fun getTimeMills(): Long {
        // With fallback enabled, the SNTP engine is never consulted. A null now() also falls
        // back to the device clock.
        val synchronizedTime = if (buildConfigProvider.isFallbackEnabled()) null else sntpEngine.now()

        val resolvedTime = synchronizedTime ?: deviceTimeMillis()
        // The Duration is truncated to whole milliseconds.
        return resolvedTime.toLong(DurationUnit.MILLISECONDS)
    }

    /**
     * Returns synchronized time from [TimeSource4.measure], waiting for it if it's currently absent.
     * The time taken to retrieve the time is limited by [maxWaitingTimeMills].
     * Returns the device time if the synchronized time can't be retrieved or if [buildConfigProvider] returns true.
     */
    override suspend fun getTimeMills(maxWaitingTimeMills: Long): Long {
        // With fallback enabled, the call returns at once without awaiting the engine.
        if (buildConfigProvider.isFallbackEnabled()) return deviceTimeMillis().toLong(DurationUnit.MILLISECONDS)

        // withTimeout throws TimeoutCancellationException, an Exception, so a timeout and any
        // measure failure both yield device time.
        val resolvedTime = try {
            withTimeout(timeMillis = maxWaitingTimeMills) {
                sntpEngine.measure()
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
