/*
 * Opens the child phone settings screen as an app function that is always enabled. open first
 * records an analytics event, then shows ChildPhoneSettingsFragment with a horizontal slide
 * through the injected navigator holder.
 */
package unnamed

import android.app.Activity
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.features.settings.root.presentation.ChildPhoneSettingsFragment
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsFunction : BaseFunction(), KoinComponent {

    private val analytics: AnalyticsTracker2 by inject()
    private val settingsRouter: SettingsRouter by inject()
    private val settingsNavigator: NavigatorHolder by inject()

    override val isEnabled: Boolean = true

    override val name = "FUNC_SETTINGS"

    override fun open(activity: Activity, child: Child, referer: String, session: String?) {
        analytics.track(AnalyticsEvent.Empty("open_function_settings", false, false))

        // If no navigator is attached, nothing is shown, though the analytics event has already
        // been tracked.
        settingsNavigator.getNavigator()?.apply {
            showScreen2(
                ChildPhoneSettingsFragment(),
                options = slideHorizontalOptions(ScreenAnimation.Params()),
            )
        }
    }
}
