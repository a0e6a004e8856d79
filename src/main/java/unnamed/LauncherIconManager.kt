package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * The premium icon is the launcher's LauncherActivity_Premium alias: it counts as the one in use
 * only while that alias is explicitly enabled.
 */
class LauncherIconManager(private val context: Context) : PremiumIconManager, PremiumIconEnabler {
    private val alias = ComponentName(context, "org.nordatra.app.activityes.launcher.LauncherActivity_Premium")

    override fun isPremiumIconEnabled(): Boolean {
        return context.packageManager.getComponentEnabledSetting(alias) ==
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }

    override fun enable() {
        context.packageManager.setComponentEnabledSetting(
            alias, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
        )
    }
}
