package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.prirofen.appBlocker.presentation.activity.GuardActivity
import org.koin.core.context.GlobalContext

/** Opens the guard over the foreground app when the lock status blocks it, once each time it comes up. */
class AppBlockMonitor : DeviceMonitor {

    private var guarded: String? = null

    override suspend fun check(context: Context) {
        val packageName = AppUsageMonitor.foregroundPackage ?: return
        if (packageName == context.packageName) {
            guarded = null
            return
        }
        val lockStatus = GlobalContext.get().get<LockStatusUseCase>()
        if (!lockStatus.isBlocked(packageName)) {
            guarded = null
            return
        }
        if (guarded == packageName) return
        guarded = packageName
        val appName = try {
            context.packageManager.run { getApplicationLabel(getApplicationInfo(packageName, 0)).toString() }
        } catch (e: PackageManager.NameNotFoundException) {
            packageName
        }
        GuardActivity.start(context, GuardState(packageName, appName, lockStatus.lockedUntil()))
    }
}
