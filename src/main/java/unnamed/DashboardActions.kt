package unnamed

import android.content.Context

/** What the subscription dashboard opens (SubscriptionDashboardRouter). */
interface DashboardActions {
    fun startEmergencyContacts()
    fun startLiveSubscription(context: Context)
    fun openPlaces(childId: String)
    fun openChildAppsOrStatistic(context: Context, childId: String)
    fun startSignals()
}
