/*
 * Blanks the screen while the proximity sensor is covered, using one proximity wake lock created
 * at construction. enable acquires it and disable releases it; with a null PowerManager both calls
 * only log.
 */
package org.nordatra.sound_around.parent.tools

import android.os.PowerManager
import org.nordatra.sound_around.parent.domain.ProximityScreenSwitcher
import timber.log.Timber

class ProximityScreenSwitcherImpl(
    powerManager: PowerManager?
) : ProximityScreenSwitcher {

    companion object {
        private const val TAG = "ProximitySwitcher"
    }

    private val wakeLockTag = "org.nordatra.app:ProximityBlockScreenWakeLock"
    private val lock = powerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, wakeLockTag)

    override fun enable() {
        Timber.tag(TAG).d("enable")
        // The isHeld check stops repeated enable calls from stacking, so one disable releases it.
        if (lock != null && !lock.isHeld) {
            // held for at most ten minutes
            lock.acquire(10 * 60 * 1000L)
        }
    }

    override fun disable() {
        Timber.tag(TAG).d("disable")
        if (lock != null && lock.isHeld) {
            lock.release()
        }
    }

}
