/*
 * Routes the routes-history feature between screens and sends an analytics event where one
 * belongs. start and getTimelineFragmentByArguments implement RoutesStarter: start opens the
 * timeline inside MainActivity, passing only the child id as TimelineArguments, and the fragment
 * is later rebuilt from those arguments. In-screen moves go through navigatorHolder.navigator,
 * which is nullable, so back, details and add-place calls do nothing while no navigator is
 * attached. Payment and FAQ navigation are passed straight to their own routers.
 */
package org.nordatra.routes.presentation.router

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.feed.presentation.screen.route.RouteFragment
import org.nordatra.feed.presentation.screen.timeline.TimelineFragment
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.CreateSafeAreaArgumentFactory
import org.nordatra.routes.FaqRouter
import org.nordatra.routes.RoutesStarter
import org.nordatra.routes.SubscriptionRouter

class RoutesRouter(
    private val navigatorHolder: NavigatorHolder,
    private val createSafeAreaArgumentFactory: CreateSafeAreaArgumentFactory,
    private val analyticsTracker: AnalyticsTracker,
    private val subscriptionRouter: SubscriptionRouter,
    private val faqRouter: FaqRouter,
) : RoutesStarter {
    override fun start(
        context: Context,
        childId: String,
    ) {
        // The event is sent before the screen request, whatever showScreen then does.
        analyticsTracker.trackEmpty("open_function_routes_history")
        BackwardCompatibilityUtils.showScreen(
            context,
            89,
            RoutesStarter.TimelineArguments(childId),
            MainActivity::class.java
        )
    }

    /**
     * Only childId travels in the arguments, so the timeline is rebuilt from that id alone.
     */
    override fun getTimelineFragmentByArguments(timelineArguments: RoutesStarter.TimelineArguments): Fragment =
        TimelineFragment.newInstance(timelineArguments.childId)

    fun navigateBack() {
        // The safe call makes this a no-op when no navigator is attached.
        navigatorHolder.navigator?.goBack()
    }

    fun navigateToDetails(childId: String, routeId: String, raw: String) {
        // raw goes into the event unchanged as the "content" parameter.
        analyticsTracker.trackMap(
            "routes_history_open_route",
            mapOf("content" to raw)
        )
        navigatorHolder.navigator?.showScreen(RouteFragment.newInstance(childId, routeId))
    }

    fun navigateToPay(activity: Activity) {
        subscriptionRouter.navigateToSubscription(activity)
    }

    fun navigateToFaq(activity: Activity) {
        faqRouter.navigateToFaq(activity)
    }

    fun navigateToAddPlace(childId: String, location: MapLocation, from: From) {
        // from.text is the value of the "from" parameter, so From.ROUTE sends "route".
        analyticsTracker.trackMap(
            "routes_history_click_add_place",
            hashMapOf("from" to from.text)
        )
        // The location is split into latitude and longitude and passed with childId to the
        // safe-area argument factory.
        navigatorHolder.navigator?.showScreen(
            15,
            createSafeAreaArgumentFactory.create(
                location.latitude,
                location.longitude,
                childId,
            )
        )
    }

    /**
     * Each text value is the exact string sent to analytics.
     */
    enum class From(val text: String) {
        ROUTES_HISTORY("routes_history"),
        ROUTE("route"),
    }
}
