package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * The premium icon is the launcher's LauncherActivity_Premium alias: it counts as the one in use
 * only while that alias is explicitly enabled. Enabling it disables the default launcher, so one
 * icon shows (as BlockAppRepository swaps its launchers: the new one on before the old one off).
 */
class LauncherIconManager(private val context: Context) : PremiumIconManager, PremiumIconEnabler {
    private val alias = ComponentName(context, "org.nordatra.app.activityes.launcher.LauncherActivity_Premium")
    private val launcher = ComponentName(context, "org.nordatra.app.activityes.launcher.LauncherActivity")

    override fun isPremiumIconEnabled(): Boolean {
        return context.packageManager.getComponentEnabledSetting(alias) ==
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }

    override fun enable() {
        context.packageManager.setComponentEnabledSetting(
            alias, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
        )
        context.packageManager.setComponentEnabledSetting(
            launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
        )
    }
}
