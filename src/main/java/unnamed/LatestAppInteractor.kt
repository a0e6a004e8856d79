/*
 * Polls which app the child currently named by ChildRepository2 is using, and keeps a cache per
 * name holding that usage and the times it was last fetched and last incremented. On each pass the
 * loop refetches from LatestAppRepository once the fetch interval has passed. Otherwise it adds
 * the elapsed seconds to the cached duration once the increase interval has passed. It then emits
 * and waits for the poll delay.
 */
package unnamed

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Optional
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

class LatestAppInteractor(
    private val latestAppRepository: LatestAppRepository,
    private val childrenUtils: ChildRepository2,
) : LatestAppProvider {
    /**
     * Keyed by child name; written by the flow loop and read by getLatestApp, with no locking.
     */
    private val cache = mutableMapOf<String, LatestAppUpdateInfo?>()

    /**
     * A cold flow: each collector runs its own polling loop, and all of them write this same
     * cache.
     */
    private val latestAppFlow: Flow<Optional<AppUsage2>> = flow {
        // Despite its name, this holds whether the last emission carried a value.
        var wasPreviousNullExists = false
        while (coroutineContext.isActive) {
            val now = LocalDateTime.now()
            val name = childrenUtils.getName()
            val updateInfo = cache[name]
            val currentAppUsage = updateInfo?.currentAppUsage
            // With no cache entry, both gaps default to their full intervals, so a new name is
            // fetched on its first pass and the increase branch only ever sees a non-null
            // updateInfo.
            val fetchedDiffInSeconds = updateInfo?.fetchedAt?.let { fetchedAt ->
                ChronoUnit.SECONDS.between(fetchedAt, now)
            } ?: LatestAppConfig.fetchInterval().inWholeSeconds
            val increasedDiffInSeconds = updateInfo?.increasedAt?.let { increasedAt ->
                ChronoUnit.SECONDS.between(increasedAt, now)
            } ?: LatestAppConfig.increaseInterval().inWholeSeconds

            val emittedData = when {
                // fetch latest app when interval duration exceeds
                fetchedDiffInSeconds >= LatestAppConfig.fetchInterval().inWholeSeconds -> {
                    val latestAppUsage = latestAppRepository.fetchLatestApp(childName = name)
                    // On failure this fallback keeps the old usage, advanced by the seconds since
                    // its last increase.
                    val incrementApp = currentAppUsage?.let { usage ->
                        val diffInSeconds = increasedDiffInSeconds
                        usage.copy(duration = usage.duration + diffInSeconds)
                    }
                    val resultUsage = if (latestAppUsage.isFailure) {
                        // keep the incremented current value if the fetch failed
                        incrementApp
                    } else latestAppUsage.getOrThrow()

                    // Both timestamps reset even when the fetch failed, so a failing repository is
                    // retried only after another full fetch interval.
                    cache[name] = LatestAppUpdateInfo(
                        currentAppUsage = resultUsage,
                        increasedAt = now,
                        fetchedAt = now
                    )
                    Optional.ofNullable(resultUsage)
                }
                // increment the duration of current usage app when interval duration exceeds
                increasedDiffInSeconds >= LatestAppConfig.increaseInterval().inWholeSeconds -> {
                    // Adds the actual gap rather than the interval: a 10 s interval reached after
                    // 12 s turns a duration of 100 into 112.
                    val increasedUsage = currentAppUsage?.let { it.copy(duration = it.duration + increasedDiffInSeconds) }
                    cache[name] = updateInfo?.copy(
                        currentAppUsage = increasedUsage,
                        increasedAt = now
                    )
                    Optional.ofNullable(increasedUsage)
                }
                // emit the cached app only if the previous emission held no value
                !wasPreviousNullExists -> Optional.ofNullable(currentAppUsage)
                else -> Optional.empty()
            }
            emit(emittedData)
            wasPreviousNullExists = emittedData.isPresent
            delay(LatestAppConfig.pollDelay())
        }
    }

    /**
     * Reads only what the flow has cached for the current name, so it returns null before that
     * name's first fetch.
     */
    override fun getLatestApp(): AppUsage2? {
        return cache[childrenUtils.getName()]?.currentAppUsage
    }

    override fun getLatestAppFlow(): Flow<Optional<AppUsage2>> {
        return latestAppFlow
    }
}
