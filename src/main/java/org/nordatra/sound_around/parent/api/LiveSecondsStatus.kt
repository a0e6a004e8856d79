package org.nordatra.sound_around.parent.api

/**
 * How the parent's balance of live seconds stands: enough, running low (under five minutes) or
 * spent.
 */
sealed class LiveSecondsStatus {
    object Normal : LiveSecondsStatus()
    object LowSeconds : LiveSecondsStatus()
    object NoSeconds : LiveSecondsStatus()

    companion object {
        /** Below this many seconds the balance runs low. */
        const val LOW_SECONDS = 5 * 60

        /** An unlimited balance (negative seconds) is never low. */
        fun of(seconds: Int, unlimited: Boolean): LiveSecondsStatus = when {
            unlimited -> Normal
            seconds <= 0 -> NoSeconds
            seconds < LOW_SECONDS -> LowSeconds
            else -> Normal
        }
    }
}
