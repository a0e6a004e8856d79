/*
 * Decides whether to show a subscription-manage button, true only for installs at least 60 days
 * old with a connected child or watch and no paid access, and logs its clicks as an analytics
 * event.
 */
package unnamed

import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.family.parent.ChildrenInteractor
import java.util.concurrent.TimeUnit

class SubscriptionManageVisibility(
    private val childrenInteractor: ChildrenInteractor,
    private val sharedPreferences: SharedPreferences,
    private val billingInteractor: SubscriptionManager,
    private val analyticsTracker: AnalyticsTracker
) {

    fun shouldShowManageButton(): Boolean {
        return isOldEnough() && hasChildren() && !billingInteractor.isPaidAccess()
    }

    fun trackManageClicked() {
        analyticsTracker.track(
            AnalyticsEvent.Empty("subscription_manage_clicked")
        )
    }

    private fun isOldEnough(): Boolean {
        val installTime = sharedPreferences.getLong("app_install_time", -1L)
        val currentTime = System.currentTimeMillis()
        // A missing install time reads as -1 and fails the positive check; toDays truncates, so 59
        // days 23 hours counts as 59 and fails.
        return installTime > 0L && TimeUnit.MILLISECONDS.toDays(currentTime - installTime) >= 60
    }

    private fun hasChildren(): Boolean {
        // Either a connected child or a watch is enough.
        return childrenInteractor.hasAnyConnected() || childrenInteractor.hasWatchConnected()
    }
    
    private companion object
}
