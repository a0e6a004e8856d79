package unnamed

import android.accessibilityservice.AccessibilityService
import org.nordatra.appblocksuperparentchild.AppAccessibilityService

/** Locks the screen while the parent's full lock is on; it needs the accessibility service to be connected. */
class AppBlocker(private val lockStatus: LockStatusUseCase) {

    @Volatile
    private var connected = false

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    fun isActive(): Boolean = lockStatus.isFullLockActive()

    /** Throws while the service is not connected or the lock fails, so that the caller tries again later. */
    fun block() {
        val service = AppAccessibilityService.getInstance()
        check(connected && service != null) { "Accessibility service not connected" }
        check(service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN)) { "Screen not locked" }
    }
}
