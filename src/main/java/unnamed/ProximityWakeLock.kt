/*
 * Implements ProximitySwitcher with a proximity screen-off wake lock from PowerManager; with a
 * null PowerManager both methods only log. enable acquires with a 10-minute timeout only when the
 * lock is not held, and disable releases it only when held.
 */
package unnamed

import android.os.PowerManager

class ProximityWakeLock(powerManager: PowerManager?) : ProximitySwitcher {

    companion object

    private val wakeLockTag = "com.example.tracker:ProximityBlockScreenWakeLock"

    private val wakeLock: PowerManager.WakeLock? =
        powerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, wakeLockTag)

    override fun disable() {
        Logger.tag("ProximitySwitcher").log("disable")
        wakeLock?.takeIf { it.isHeld }?.release()
    }

    override fun enable() {
        Logger.tag("ProximitySwitcher").log("enable")
        wakeLock?.takeIf { it.isHeld.not() }?.acquire(10*60*1000L /*10 min*/)
    }

}
