/*
 * Base class for install-referrer handling. init stores the installer package and logs an init
 * event. The protected sendReferrer stores the referrer, passes it to the deep-link handler and
 * logs a REFERRER event. The protected reportException sends failures to both analytics and the
 * crash reporter.
 */
package unnamed

import android.content.Context
import android.net.Uri
import java.net.URLEncoder
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

abstract class InstallReferrerTracker(
    private val context: Context,
    protected val analyticsTracker: AnalyticsTracker,
    private val installReferrerInteractor: DeepLinkHandler,
) {

    var installerPackage: String? = null
        private set

    var installReferrer: String? = null
        private set

    protected fun sendReferrer(installReferrer: String, installTime: Long, clickTime: Long, type: String) {
        this.installReferrer = installReferrer
        val map = hashMapOf<String, Any>(
            "ir" to installReferrer,
            "it" to installTime,
            "ct" to clickTime,
            "type" to type
        )
        // The whole referrer is URL-encoded into a single query string, so its separators stay
        // intact: "a=b&c=d" becomes "?a%3Db%26c%3Dd". The deep-link handler then receives it as an
        // ordinary Uri.
        val uri = Uri.parse("https://www.example.com?" + URLEncoder.encode(installReferrer, "UTF-8"))
        installReferrerInteractor.handleDeepLink(uri)
        analyticsTracker.track(
            AnalyticsEvent.Map(
                "REFERRER",
                map,
                true,
                false
            )
        )
    }

    protected fun reportException(e: Exception) {
        val message = e.message
        // A null message still produces an event of the same name, as Empty; either way the
        // exception is also recorded as non-fatal.
        val event = if (message == null) {
            AnalyticsEvent.Empty("install_referrer_exception", false, false)
        } else {
            AnalyticsEvent.String(
                "install_referrer_exception",
                message,
                false,
                false
            )
        }
        analyticsTracker.track(event)
        CrashReporter.recordNonFatal(e)
    }

    open fun init() {
        // getInstallerPackageName may return null, for example when the installer is unknown, so
        // installerPackage stays nullable after init.
        installerPackage = context.packageManager.getInstallerPackageName(context.packageName)
        analyticsTracker.track(AnalyticsEvent.Empty("install_referrer_init", false, false))
    }
}
