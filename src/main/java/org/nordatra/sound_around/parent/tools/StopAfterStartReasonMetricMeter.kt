package org.nordatra.sound_around.parent.tools

import org.nordatra.sound_around.parent.LiveAnalytics

/**
 * Measures how long a session played before it stopped, and tracks why it stopped: once per
 * session, from the first sound played to the first stop reason given.
 */
class StopAfterStartReasonMetricMeter(
    private val liveAnalytics: LiveAnalytics,
    private val clock: () -> Long = System::currentTimeMillis
) {

    private var startedAt: Long? = null

    @Synchronized
    fun start() {
        startedAt = clock()
    }

    @Synchronized
    fun stop(reason: String) {
        val started = startedAt ?: return
        startedAt = null
        liveAnalytics.trackStoppedAfterStart(reason, (clock() - started) / 1000)
    }

    companion object {
        const val REASON_NORMAL = "normal"
        const val REASON_NO_MINUTES = "no_minutes"
        const val REASON_LOW_SPEED = "low_speed"
        const val REASON_IO_ERROR = "io_error"
        const val REASON_STOPPED_BY_CHILD = "stopped_by_child"
        const val REASON_PLAYER_ERROR = "player_error"
    }
}
