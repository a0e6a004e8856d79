package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * LatestAppInteractor's timing: how often it asks the backend for the latest app, how often it adds the time since
 * to the current app's duration, and how long it waits between two ticks.
 */
object LatestAppConfig {
    // The intervals are a guess.
    fun fetchInterval(): Duration = 60.seconds

    fun increaseInterval(): Duration = 30.seconds

    fun pollDelay(): Duration = 5.seconds
}
