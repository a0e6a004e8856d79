package unnamed

import android.app.Application
import android.os.SystemClock

/**
 * Marks when the application object was created, so the start's length can be measured.
 */
object StartupTimer {
    var startedAt: Long = 0L
        private set

    fun start(application: Application) {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun elapsed(): Long = SystemClock.elapsedRealtime() - startedAt
}
