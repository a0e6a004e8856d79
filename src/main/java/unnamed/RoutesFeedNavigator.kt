/*
 * Links the feed screen to its bottom-sheet behavior and sends the user from the feed and route
 * history to other features. attachBehavior installs an AboveFeedBehavior and a FeedBehavior on
 * two CoordinatorLayout children and keeps the FeedBehavior in a field. isExpanded, collapse,
 * hideBehavior and handleBack act on that field and do nothing, or report false, until it is set.
 * The other methods mostly log an analytics event and then hand off to an injected starter, router
 * or the current navigator.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.routes.RoutesStarter
import org.nordatra.support.api.SupportStarter
import org.nordatra.family.parent.Child
import org.nordatra.feed.presentation.screen.feed.FeedFragment
import org.nordatra.feed.presentation.screen.feed.behavior.AboveFeedBehavior
import org.nordatra.feed.presentation.screen.feed.behavior.FeedBehavior
import org.nordatra.feed.presentation.screen.rating.RouteRatingDialog
import org.nordatra.feed.presentation.screen.route.RouteFragment
import org.nordatra.feed.presentation.screen.timeline.TimelineFragment
import org.koin.core.context.GlobalContext

class RoutesFeedNavigator(
    private val navigatorHolder: NavigatorHolder,
    private val placesStarter: PlacesStarter,
    private val analyticsTracker: AnalyticsTracker,
    private val paywallsStarter: PaywallsStarter,
    private val feedExternalRouter: GeoSharingNavigatorApi,
    private val appStatisticsStarter: StatisticStarter,
    private val childrenUtils: ChildRepository2,
    private val newAppStatExperiment: ChildMatcher,
    private val appsUsagesStarter: WarningNavigator,
    private val supportStarter: SupportStarter
): FeedNavigator, FragmentFactory {

    /**
     * Holds the behavior from the latest attachBehavior call that got past the guard; it stays
     * null until then.
     */
    private var feedBehavior: FeedBehavior? = null

    override val isExpanded get() = feedBehavior?.state == BottomSheetBehavior.STATE_EXPANDED

    override fun collapse() {
        feedBehavior?.collapseSheet()
    }

    override fun attachBehavior(
        context: Context,
        feedContainer: View,
        aboveFeedContainer: View,
        darkBackgroundView: View,
        topLimitView: View,
        insetsTop: Int,
        parentHeight: Int,
        childId: String
    ) {
        // If the feed container already has a FeedBehavior, nothing is replaced, including the
        // above-feed behavior. The safe cast only serves this check: both containers must be
        // CoordinatorLayout children, because the casts below are unchecked.
        if ((feedContainer.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is FeedBehavior) return

        val aboveFeedLayoutParams = aboveFeedContainer.layoutParams as CoordinatorLayout.LayoutParams
        aboveFeedLayoutParams.behavior = AboveFeedBehavior(
            context,
            topLimitView
        )
        aboveFeedContainer.layoutParams = aboveFeedLayoutParams

        // Reuse the child's scope if it already exists, otherwise create it
        val koin = GlobalContext.get()
        // The emitter and observer passed to FeedBehavior below are resolved from this scope,
        // keyed by childId.
        val scope = koin.getOrCreateScope<Child>(childId)

        val layoutParams = feedContainer.layoutParams as CoordinatorLayout.LayoutParams
        // The above-feed container's measured height and top padding are read at this moment, so
        // it must already have been measured; before measuring, measuredHeight is 0.
        feedBehavior = FeedBehavior(
            context,
            darkBackgroundView,
            parentHeight,
            aboveFeedContainer.measuredHeight,
            aboveFeedContainer.paddingTop,
            insetsTop,
            scope.get<BehaviorEmitter>(),
            scope.get<ContentStateObserver>()
        )
        Logger.tag("feed_debug_deeplink").d("attach new FeedBehavior")
        layoutParams.behavior = feedBehavior
        feedContainer.layoutParams = layoutParams
    }

    /**
     * replace drops any fragment already in the container, and commit schedules the transaction
     * rather than running it at once.
     */
    override fun showFeedFragment(fragmentManager: FragmentManager, containerResId: Int, childId: String) {
        fragmentManager.beginTransaction()
            .replace(containerResId, FeedFragment.newInstance(childId))
            .commit()
    }

    fun hideBehavior() {
        feedBehavior?.expandSheet()
    }

    fun goBack() {
        navigatorHolder.navigator?.resetNavigation()
    }

    override fun handleBack(): Boolean {
        // Returns true only when the behavior reports that it handled the press; without a
        // behavior, false is returned.
        return feedBehavior?.halfExpandIfExpanded() ?: false
    }

    override fun createTimelineFragment(timelineArguments: RoutesStarter.TimelineArguments): Fragment =
        TimelineFragment.newInstance(timelineArguments.childId)

    fun addHauntPlace(
        childId: String,
        location: GeoPoint2,
        from: RouteSource,
        placeId: Long,
        visitedCount: Int
    ) {
        // The event records where the request came from, e.g. RouteSource.ROUTE sends from =
        // "route".
        analyticsTracker.trackMap(
            "routes_history_click_add_haunt_place",
            mapOf("from" to from.text)
        )
        placesStarter.startFrequentlyVisitedPlace(
            childId,
            PlacesStarter.PlaceOrigin.FEED,
            location,
            placeId,
            visitedCount
        )
    }

    fun addPlace(
        childId: String,
        location: GeoPoint2,
        from: RouteSource
    ) {
        analyticsTracker.trackMap(
            "routes_history_click_add_place",
            mapOf("from" to from.text)
        )
        placesStarter.startAddPlace(
            childId,
            PlacesStarter.PlaceOrigin.FEED,
            location
        )
    }

    fun openRouteFromHistory(
        childId: String,
        routeId: String,
        raw: String
    ) {
        analyticsTracker.trackMap(
            "routes_history_open_route",
            mapOf("content" to raw)
        )
        // The analytics event is sent even when no navigator is held, and in that case no screen
        // opens.
        navigatorHolder.navigator?.showScreen(RouteFragment.newInstance(childId, routeId))
    }

    override fun openRoutesHistory(context: Context, from: FragmentFactory.OpenFrom, childId: String) {
        analyticsTracker.trackMap(
            "open_function_routes_history",
            mapOf("from" to from.text)
        )
        // The timeline arguments carry only the childId, and MainActivity is the activity class
        // given for showing the screen.
        BackwardCompatibilityUtils.showScreen(
            context,
            89,
            RoutesStarter.TimelineArguments(childId),
            MainActivity::class.java
        )
    }

    fun openOldRoutes(activity: Activity) {
        supportStarter.openFaq(activity, null, "routes_old_pingo_version")
    }

    fun openMovementMap(childId: String, location: GeoPoint2, activity: Activity, isSubscribed: Boolean) {
        analyticsTracker.trackEmpty("routes_history_open_movement_map")
        // Subscribers get the current location-share screen and everyone else gets the legacy one,
        // both with the same child and location.
        if (isSubscribed) {
            feedExternalRouter.showLocationShare(activity, childId, location)
        } else {
            feedExternalRouter.showLocationShareLegacy(activity, childId, location)
        }
    }

    fun rateRoute(
        activity: FragmentActivity,
        initialRating: Int,
        onResult: (RouteRatingResult) -> Unit
    ) {
        // The listener is registered before the dialog is shown and is tied to the activity's
        // lifecycle. It replaces any earlier listener for "key_request", and the result bundle
        // must hold a RouteRatingResult under "key_result".
        activity.supportFragmentManager.let { manager ->
            manager.setFragmentResultListener(
                "key_request",
                activity
            ) { _, result ->
                onResult(
                    result.getSerializable("key_result") as RouteRatingResult
                )
            }

            RouteRatingDialog.newInstance(initialRating).show(manager, null)
        }
    }

    fun openRoute(activity: Activity, ar: String, childId: String, period: Int? = null) {
        // The experiment is matched against the child from childrenUtils, not the childId
        // argument. On a match, the apps-usage flow gets that child's name and the period;
        // otherwise the statistics screen gets childId and period is not used.
        if (newAppStatExperiment.matches(childrenUtils.getChild()))
            appsUsagesStarter.start(childrenUtils.getName(), ar, period)
        else
            appStatisticsStarter.open(activity, ar, childId, false, null)
    }

    fun openPaywall(
        activity: Activity,
        referrer: String,
        callback: (CloseResult) -> Unit
    ) {
        // Always opens with the Subscription trigger; the referrer string is wrapped in
        // ReferrerInfo, and callback receives the close result.
        paywallsStarter.openPaywall(
            PaywallTrigger.Subscription,
            ReferrerInfo(referrer),
            activity,
            callback
        )
    }

    /**
     * text is the value logged as "from" in the add-place analytics events.
     */
    enum class RouteSource(val text: String) {
        ROUTES_HISTORY("routes_history"),
        ROUTE("route"),
    }
}
