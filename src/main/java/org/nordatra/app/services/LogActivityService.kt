/*
 * Sends an activity log request for the current user and ad id. A positive server time in the
 * result is passed to retention analytics. log() runs a new instance on the API single executor,
 * so the synchronous execute() call happens off the caller's thread.
 */
package org.nordatra.app.services

import org.nordatra.ad_id.AdId
import org.nordatra.app.analytics.Analytics
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.network.requests.LogActivity
import org.nordatra.utils.Threads
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LogActivityService : Runnable, KoinComponent {

    private val adId: AdId by inject()
    private val userManager: UserManager by inject()

    override fun run() {
        val user: User? = userManager.user
        // With no current user, nothing is sent.
        if (user != null) {
            val result = LogActivity(user.id, adId.get()).execute()
            // A server time of zero or less is treated as absent and not tracked.
            if (result.serverTime > 0) {
                Analytics.trackRetention(result.serverTime)
            }
        }
    }

    companion object {
        fun log() {
            Threads.getApiSingleExecutor().execute(LogActivityService())
        }
    }
}
