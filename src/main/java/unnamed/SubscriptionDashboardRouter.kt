/*
 * Routes subscription dashboard actions to the starter for each feature. Each route passes a fixed
 * origin: the "subscription_dashboard" referrer, or CHILD_DASHBOARD for emergency contacts. Only
 * the apps-or-statistic route depends on data: it looks up the child and picks a screen by the
 * experiment matcher.
 */
package unnamed

import android.content.Context
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.sound_around.parent.api.LiveStarter

internal class SubscriptionDashboardRouter(
    private val statisticStarter: StatisticStarter,
    private val signalStarter: SignalStarter,
    private val placesStarter: PlacesStarter,
    private val liveStarter: LiveStarter,
    private val newAppStatExperiment: ChildMatcher,
    private val appsUsagesStarter: WarningNavigator,
    private val childrenInteractor: ChildrenInteractor,
    private val emergencyContactsStarter: EmergencyContactsStarter,
) : DashboardActions {
    override fun startEmergencyContacts() {
        emergencyContactsStarter.start(
            from = ScreenType.CHILD_DASHBOARD,
        )
    }

    override fun startLiveSubscription(context: Context) {
        liveStarter.startFunction(
            context,
            "subscription_dashboard"
        )
    }

    override fun openPlaces(childId: String) {
        placesStarter.startPlaces(
            childId,
            PlacesStarter.EntryPoint.DASHBOARD
        )
    }

    override fun openChildAppsOrStatistic(context: Context, childId: String) {
        // An unknown childId ends the call with no navigation and no error.
        val child: Child = childrenInteractor.getChild(childId) ?: return
        // A child matched by the experiment opens the apps usage screen; any other child opens
        // statistics.
        if (newAppStatExperiment.matches(child)) {
            appsUsagesStarter.start(
                childId = childId,
                referrer = "subscription_dashboard"
            )
        } else {
            statisticStarter.open(context, "subscription_dashboard", childId, false, null)
        }
    }

    override fun startSignals() {
        signalStarter.openSignal("subscription_dashboard", false)
    }
}
