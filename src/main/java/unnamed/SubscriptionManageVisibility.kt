package unnamed

import android.content.SharedPreferences
import org.nordatra.analytics.domain.model.AnalyticsEvent
import java.util.concurrent.TimeUnit

class SubscriptionManageVisibility(
    private val childrenInteractor: ChildrenInteractor,
    private val sharedPreferences: SharedPreferences,
    private val billingInteractor: SubscriptionManager,
    private val analyticsTracker: AnalyticsTracker
) {

    fun shouldShowManageButton(): Boolean {
        // Shown only to unpaid accounts with children, at least 60 days after install.
        return isOldEnough() && hasChildren() && !billingInteractor.isPaidAccess()
    }

    fun trackManageClicked() {
        analyticsTracker.track(
            AnalyticsEvent.Empty(
                name = "subscription_manage_clicked",
                forClientTracker = true,
                forServerTracker = true
            )
        )
    }

    private fun isOldEnough(): Boolean {
        val installTime = sharedPreferences.getLong("app_install_time", -1L)
        val currentTime = System.currentTimeMillis()
        // A missing install time reads as -1 and fails. toDays truncates, so 59.9 days counts as
        // 59.
        return installTime > 0L && TimeUnit.MILLISECONDS.toDays(currentTime - installTime) >= 60
    }

    private fun hasChildren(): Boolean {
        // Either child info or a watched child is enough.
        return childrenInteractor.hasChildrenInfo() || childrenInteractor.hasWatchedChild()
    }
    
    private companion object
}
