package unnamed

import android.content.SharedPreferences
import org.nordatra.family.parent.ChildrenInteractor

/**
 * The hard paywall's settings (the first commit's SettingsSource2, which nothing implemented; written
 * from the hard paywalls' calls): whether the family has an Android child (the paywall's design and
 * its close icon), and whether its close is enabled, which the paywall stores when it goes.
 */
class HardPaywallSettings(
    private val preferences: SharedPreferences,
    private val childrenInteractor: ChildrenInteractor,
    private val buildConfigProvider: BuildConfigProvider,
) : SettingsSource2 {
    override fun getNames(): List<String> = childrenInteractor.getChildren().map { it.name }

    override fun isVisible(): Boolean = childrenInteractor.hasAndroidConnected()

    // A guess from the name: a family of one child.
    override fun isCompact(): Boolean = getCount() <= 1

    override fun isDebug(): Boolean = buildConfigProvider.isDebug

    override val isEnabled: Boolean
        get() = preferences.getBoolean(CLOSE_ENABLED, false)

    override fun getCount(): Int = childrenInteractor.getChildren().size

    fun setCloseEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(CLOSE_ENABLED, enabled).apply()
    }

    private companion object {
        const val CLOSE_ENABLED = "hard_paywall_close_enabled"
    }
}
