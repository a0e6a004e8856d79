/*
 * Converts local time to server time by adding a correction delta saved in SharedPreferences, so
 * the delta survives restarts. markSyncTime must run before updateCorrectionDelta, because the
 * delta is measured from the midpoint between the two calls.
 */
package unnamed

import android.content.SharedPreferences
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

class SyncTimeCorrector(private val sharedPreferences: SharedPreferences) : TimeSource2 {
    private val lastSyncTime = AtomicLong(0L)

    override fun toServerTime(localTime: Long): Long {
        // With no stored delta, 0 is used, so server time equals local time until the first
        // correction.
        val offset = sharedPreferences.getLong("geoLocationTimeCorrectionDelta", 0L)
        return localTime + offset
    }

    override val serverDate: Date get() {
        val currentTimeMillis = System.currentTimeMillis()
        return Date(toServerTime(currentTimeMillis))
    }

    fun markSyncTime() {
        lastSyncTime.set(System.currentTimeMillis())
    }

    fun updateCorrectionDelta(serverTime: Long) {
        // Local time taken as the midpoint between markSyncTime() and now
        val localTime = (lastSyncTime.get() + System.currentTimeMillis()) / 2
        // Example: mark at 1000, update at 1200 with a server time of 5000; the midpoint is 1100,
        // so the delta is 3900.
        val delta = serverTime - localTime

        sharedPreferences.edit()
            .putLong("geoLocationTimeCorrectionDelta", delta)
            .apply()
    }
}
