/*
 * Chooses an age-based settings link for the current child, logs a deny-popup analytics event as
 * soon as it is built, and later shows or hides a settings button and opens the link on request.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.family.parent.Child

class PermissionDenyPresenter(
    dependency: Dependency,
    childrenUtils: ChildRepository2,
    private val access: AccessType,
    config: AppConfig,
    private val buildConfigProvider: BuildConfigProvider
) :
    BasePresenter<PermissionDenyView>(dependency) {

    private val child: Child = childrenUtils.child
    private val settingsUrl: String?

    init {
        // A missing or non-numeric age becomes null and falls through to the default link.
        val childAge = WatchSettingsHelper.getChildAge(child)?.toIntOrNull()
        // Ranges are half-open: age 12 selects the preteen link, age 15 selects the teen link, and
        // ages 18 and above or negative ages select the default.
        settingsUrl = when {
            childAge == null -> config.defaultSettingsUrl
            childAge in 0 until 11 -> config.kidsSettingsUrl
            childAge in 11 until 15 -> config.preteenSettingsUrl
            childAge in 15 until 18 -> config.teenSettingsUrl
            else -> config.defaultSettingsUrl
        }
        // Any access type other than SOUND is tracked as "stat".
        val settings =
            if (access == AccessType.SOUND) "sound"
            else "stat"
        tracker.track(AnalyticsEvent.String("popup_deny", settings))
    }

    override fun attachView(view: PermissionDenyView) {
        super.attachView(view)
        view.setAccessType(access)
        // The button appears only when external links are enabled and an age bucket resolved to a
        // non-null link.
        if (buildConfigProvider.isExternalLinksEnabled && settingsUrl != null) {
            view.showSettingsButton()
        } else {
            view.hideSettingsButton()
        }
    }

    fun openSettingsUrl() {
        try {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(settingsUrl))
            // This flag is required when the context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
        } catch (e: Exception) {
            Logger.error(e, "Failed to open url")
        }
    }
}
