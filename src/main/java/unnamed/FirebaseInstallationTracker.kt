/*
 * Asks Firebase for the installation ID and reports it to analytics as a "firebase_info" event. A
 * stored preference flag is checked first, so the lookup is skipped once a report has succeeded.
 */
package unnamed

import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import org.nordatra.analytics.domain.model.AnalyticsEvent

class FirebaseInstallationTracker(
    private val preferences: AppPreferences,
    private val analyticsTracker: AnalyticsTracker2
) {
    fun trackInstallation() {
        if (!preferences.isInstallationIdSent()) {
            val task =
                FirebaseInstallations.getInstance().getId()
            task.addOnCompleteListener { reportInstallationId(it) }
        }
    }

    private fun reportInstallationId(installationIdTask: Task<String>) {
        if (installationIdTask.isSuccessful()) {
            val event =
                AnalyticsEvent.Map(
                    "firebase_info",
                    mapOf("installation_id" to (installationIdTask.getResult() ?: ""))
                )
            analyticsTracker.track(event)
            // The flag is set only after a successful task, so a failed lookup is tried again on
            // the next trackInstallation call.
            preferences.setInstallationIdSent(true)
        }
    }
}
