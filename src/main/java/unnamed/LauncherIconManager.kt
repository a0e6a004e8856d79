package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * The premium icon is the launcher's LauncherActivity_Premium alias: it counts as the one in use
 * only while that alias is explicitly enabled.
 */
class LauncherIconManager(private val context: Context) : PremiumIconManager {
    override fun isPremiumIconEnabled(): Boolean {
        val alias = ComponentName(context, "org.nordatra.app.activityes.launcher.LauncherActivity_Premium")
        return context.packageManager.getComponentEnabledSetting(alias) ==
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }
}
