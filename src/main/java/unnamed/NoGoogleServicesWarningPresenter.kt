/*
 * Runs a warning screen as a ViewModel that maps three screen events to actions. Close finishes
 * the activity and removes its task. CopyLink puts the configured link on the clipboard and shows
 * a toast. DeleteApp opens the app's system settings. Creation, CopyLink and DeleteApp each send
 * an analytics event describing the device and the services status; Close sends none.
 */
package unnamed

import android.os.Build
import android.widget.Toast
import androidx.lifecycle.ViewModel
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.strings.R

class NoGoogleServicesWarningPresenter(
    private val clipboardRepository: ClipboardRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val installReferrer: InstallReferrerTracker,
    private val interactor: GoogleServicesInteractor,
    private val config: AppConfig,
    private val buildConfigProvider: BuildConfigProvider,
    private val navigatorHolder: NavigatorHolder
) : ViewModel() {

    init {
        // This runs once per ViewModel instance, so a configuration change that keeps the
        // ViewModel does not resend it.
        trackEvent("no_google_services_warning")
    }

    fun handleEvent(event: ScreenEvent3) = when (event) {
        ScreenEvent3.Close -> navigateAfterFinish()
        ScreenEvent3.CopyLink -> copyLinkAndShowToast()
        ScreenEvent3.DeleteApp -> deleteApp()
    }

    /**
     * When no navigator is attached, navigator is null and the action is skipped without error.
     */
    private fun navigateAfterFinish() = navigatorHolder.navigator?.navigate {
        it.finishAndRemoveTask()
    }

    private fun copyLinkAndShowToast() {
        clipboardRepository.copy(config.link, "link_label")
        trackEvent("no_google_services_warning_copy_link")
        navigatorHolder.navigator?.navigate {
            Toast.makeText(it, R.string.no_google_services_link_copied, Toast.LENGTH_SHORT).show()
        }
    }

    private fun deleteApp() {
        trackEvent("no_google_services_warning_delete_app")
        navigatorHolder.navigator?.navigate {
            AppUtils.openAppSettings(it)
        }
    }

    private fun trackEvent(action: String) {
        // Every event carries the installer package, services status, debug flag and Build fields,
        // has unique set, and goes to FMK_ANALYTICS and APPSFLYER.
        analyticsTracker.track(
            AnalyticsEvent.Map(action, mapOf(
                "pi" to installReferrer.installerPackage.toString(),
                "gpsa" to interactor.status(),
                "debug" to buildConfigProvider.isDebug,
                "android_sdk_int" to Build.VERSION.SDK_INT,
                "MANUFACTURER" to Build.MANUFACTURER,
                "BRAND" to Build.BRAND,
                "MODEL" to Build.MODEL,
                "DEVICE" to Build.DEVICE,
                "PRODUCT" to Build.PRODUCT
            ), unique = true),
            listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.APPSFLYER)
        )
    }
}
