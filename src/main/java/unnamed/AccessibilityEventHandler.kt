package unnamed

import android.accessibilityservice.AccessibilityService
import android.content.pm.PackageManager
import android.view.accessibility.AccessibilityEvent
import com.prirofen.appBlocker.presentation.activity.GuardActivity
import org.koin.core.context.GlobalContext

/** When a window of a locked app comes up, goes to the home screen and opens the guard over it. */
class AccessibilityEventHandler {

    private var service: AccessibilityService? = null

    fun start(service: AccessibilityService) {
        this.service = service
    }

    fun stop() {
        service = null
    }

    fun handleEvent(event: AccessibilityEvent) {
        val service = service ?: return
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val packageName = event.packageName?.toString() ?: return
        if (packageName == service.packageName) return
        val lockStatus = GlobalContext.get().get<LockStatusUseCase>()
        if (!lockStatus.isBlocked(packageName)) return
        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME)
        val appName = try {
            service.packageManager.run { getApplicationLabel(getApplicationInfo(packageName, 0)).toString() }
        } catch (e: PackageManager.NameNotFoundException) {
            packageName
        }
        GuardActivity.start(service, GuardState(packageName, appName, lockStatus.lockedUntil()))
    }
}
