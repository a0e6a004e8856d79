/*
 * Sends the Firebase installation id to analytics once per install. The id is fetched
 * asynchronously; on success a "firebase_info" map event is tracked and a preference flag is set,
 * so later calls skip the fetch.
 */
package org.nordatra.app

import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.service.Preferences

class FirebaseInstallationTracker(
    private val preferences: Preferences,
    private val analyticsTracker: AnalyticsTracker
) {
    fun trackIfNotTracked() {
        if (!preferences.hasInstallationIdTracked) {
            FirebaseInstallations.getInstance().id.addOnCompleteListener { result ->
                onInstallationIdReceivedFromFirebase(result)
            }
        }
    }

    private fun onInstallationIdReceivedFromFirebase(task: Task<String>) {
        // A failed fetch returns before the flag is set, so the next trackIfNotTracked call tries
        // again.
        if (!task.isSuccessful) {
            return
        }

        val data = mapOf(
            "installation_id" to (task.result ?: "")
        )
        val event = AnalyticsEvent.Map("firebase_info", data)
        analyticsTracker.track(event)

        preferences.hasInstallationIdTracked = true
    }
}
