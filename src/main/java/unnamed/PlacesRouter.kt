/*
 * Opens the screens of the places feature and records analytics for them. Every method except
 * navigateBack and startPaywall logs an event before it navigates. A method reaches a navigator in
 * one of two ways. It can read navigatorHolder.navigator once, and if that is null only the event
 * is recorded. It can instead wait on navigatorFlow.take(1) in a main-thread scope, so the action
 * runs once a navigator is emitted. Some screens are opened by numeric id through
 * BackwardCompatibilityUtils.showScreen inside navigate, and others as fragment instances through
 * showScreen.
 */
package unnamed

import androidx.core.os.bundleOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.deeplink.Deeplink
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryFragment2
import org.nordatra.places.presentation.screen.prepaywall.PrepaywallFragment
import org.nordatra.places.presentation.screen.safezoneadd.SafeZoneAddFragment
import org.nordatra.places.presentation.screen.safezoneupdate.SafeZoneUpdateFragment
import org.nordatra.paywalls.starter.PaywallsStarter
import unnamed.PlacesStarter.EntryPoint
import unnamed.PlacesStarter.PlaceOrigin
import unnamed.PlacesStarter.PlacesScreen

// Роутер фичи мест.
class PlacesRouter(
    private val navigatorHolder: NavigatorHolder,
    private val analyticsTracker: AnalyticsTracker,
    private val paywallsStarter: PaywallsStarter
) : PlacesStarter {

    /**
     * The main dispatcher makes flow collection and navigation run on the main thread. Each
     * launchIn call starts its own collector in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    // Метод для старта фичи. Переводит на стартовый экран с возможностью указать childId.
    override fun startPlaces(
        childId: String,
        from: EntryPoint,
        deeplink: Deeplink.Child.NewPlace?,
        referrer: String?,
        isFromProtectionLevel: Boolean
    ) {
        // Only from.value is sent. The event is logged before the navigator is awaited, so it is
        // recorded even if no navigator ever appears.
        analyticsTracker.logEventWithParams("open_function_zones", mapOf("from" to from.value), safely = true)
        // take(1): the navigator attached now, or the first one attached later, opens the screen once.
        navigatorHolder.navigatorFlow.take(1).onEach { navigator ->
            navigator.navigate {
                // These args go to screen 91 whether or not a deeplink exists. A deeplink only
                // adds an extra bundle.
                val args = PlacesStartArgs(childId, referrer = referrer, isFromProtectionLevel = isFromProtectionLevel)
                // Without a deeplink this is null, and showScreen gets bundle = null. With one,
                // the bundle nests screen id 92 and a FrequentlyVisited argument built from the
                // deeplink's visit count and coordinates, with origin PUSH and no pointId.
                val deeplinkData = deeplink?.let {
                    bundleOf(
                        "BUNDLE_SCREEN_ID_2" to 92,
                        "BUNDLE_ARGUMENTS_2" to SafeZoneAddArgument.FrequentlyVisited(
                            childId = childId,
                            from = PlaceOrigin.PUSH,
                            visitCount = it.visitCount,
                            latitude = it.latitude,
                            longitude = it.longitude,
                            pointId = null,
                        )
                    )
                }
                // Here `it` is the value that navigate passes to its lambda, not the collected
                // navigator.
                BackwardCompatibilityUtils.showScreen(it, 91, args, bundle = deeplinkData)
            }
        }.launchIn(scope)
    }

    // Метод для перехода на экран просмотра истории по зоне.
    override fun startFromSafeZone(childId: String, safeZoneId: Long, from: EntryPoint) {
        analyticsTracker.logEventWithParams("place_history_opened", mapOf("from" to from.value), safely = true)
        val args = ExistingSafeZoneArgument(
            childId = childId,
            safeZoneId = safeZoneId,
        )
        // The navigator is read once, with no flow. If none is attached, the event is still logged
        // but no screen opens.
        navigatorHolder.navigator?.showScreen(
            PlaceHistoryFragment2.newInstance(args),
        )
    }

    // Метод для перехода на экран редактирования по зоне.
    override fun startFromSafeZoneSource(
        childId: String,
        from: PlacesScreen,
        safeZoneId: Long,
    ) {
        analyticsTracker.logEventWithParams("zones_place_edit_screen", mapOf("from" to from.value), safely = true)
        val args = ExistingSafeZoneArgument(
            childId = childId,
            safeZoneId = safeZoneId,
        )
        // createNewActivity on the source screen picks the route. When it is true, id 93 opens
        // through navigate and BackwardCompatibilityUtils. When it is false,
        // SafeZoneUpdateFragment is pushed on the current navigator. Both routes use the same
        // args.
        if (from.createNewActivity) {
            navigatorHolder.navigator?.navigate {
                BackwardCompatibilityUtils.showScreen(it, 93, args)
            }
        } else {
            navigatorHolder.navigator?.showScreen(
                SafeZoneUpdateFragment.newInstance(args),
            )
        }
    }

    /**
     * This logs the same event name as startAddPlace. Here, though, the screen always waits for
     * the first navigator from the flow. It opens through the navigator's showScreen, which takes
     * a screen id and arguments, and not through BackwardCompatibilityUtils. The given place id
     * becomes pointId.
     */
    override fun startFrequentlyVisitedPlace(
        childId: String,
        from: PlaceOrigin,
        location: GeoPoint2,
        frequentlyVisitedPlaceId: Long,
        visitCount: Int,
    ) {
        analyticsTracker.logEventWithParams("zones_place_create", mapOf("from" to from.value), safely = true)
        // As in start: the first navigator attached opens it, once.
        navigatorHolder.navigatorFlow.take(1).onEach { navigator ->
            navigator.showScreen(
                screenId = 92,
                arguments = SafeZoneAddArgument.FrequentlyVisited(
                    childId = childId,
                    from = from,
                    latitude = location.latitude,
                    longitude = location.longitude,
                    pointId = frequentlyVisitedPlaceId,
                    visitCount = visitCount,
                ),
            )
        }.launchIn(scope)
    }

    // Метод для перехода на экран пре-пейвола.
    override fun navigateToPrepaywall(
        params: ChildSafeZoneArgs,
        animationBuilder: ScreenAnimation,
    ) {
        // The event has no parameters. The caller's animation is passed to showScreen together
        // with the fragment.
        analyticsTracker.logEvent("zones_monetization_screen_shown", safely = true)
        navigatorHolder.navigator?.showScreen(
            PrepaywallFragment.newInstance(params),
            animation = animationBuilder,
        )
    }

    // Метод для перехода на создание зоны из разных мест геолокационного приложения.
    override fun startAddPlace(childId: String, from: PlaceOrigin, location: GeoPoint2, placeType: NotificationSoundType) {
        analyticsTracker.logEventWithParams("zones_place_create", mapOf("from" to from.value), safely = true)
        // The Place argument is built before branching, so every branch that navigates receives
        // the same childId, origin, placeType and coordinates.
        val args = SafeZoneAddArgument.Place(childId, from, placeType, location.latitude, location.longitude)
        // The origins listed first open the add screen at once on the current navigator. FEED,
        // GEO_CARD, DEEPLINK, WEB and PUSH wait for the first attached navigator and launch screen
        // 92. Any other origin only records the event.
        when (from) {
            // These eight branches cover nine origins and share one body: push SafeZoneAddFragment
            // at once, or do nothing when navigator is null. Because the when has an else arm, a
            // newly added PlaceOrigin compiles without a branch and falls silently into else.
            PlaceOrigin.PINGO_SCHOOL,
            PlaceOrigin.PINGO_AFTER_DELETE -> {
                navigatorHolder.navigator?.showScreen(
                    SafeZoneAddFragment.newInstance(args)
                )
            }
            PlaceOrigin.FIRST_HOME -> {
                navigatorHolder.navigator?.showScreen(
                    SafeZoneAddFragment.newInstance(args)
                )
            }
            PlaceOrigin.SUGGESTED_PLACE -> {
                navigatorHolder.navigator?.showScreen(
                    SafeZoneAddFragment.newInstance(args)
                )
            }
            PlaceOrigin.OTHER_PLACE -> {
                navigatorHolder.navigator?.showScreen(
                    SafeZoneAddFragment.newInstance(args),
                )
            }
            PlaceOrigin.POPULAR_PLACE -> {
                navigatorHolder.navigator?.showScreen(
                    SafeZoneAddFragment.newInstance(args),
                )
            }
            PlaceOrigin.ROUTE_PLACE -> {
                navigatorHolder.navigator?.showScreen(
                    SafeZoneAddFragment.newInstance(args),
                )
            }
            PlaceOrigin.FREQUENTLY_VISITED_HOME -> {
                navigatorHolder.navigator?.showScreen(
                    SafeZoneAddFragment.newInstance(args),
                )
            }
            PlaceOrigin.MAGIC_BLOCK -> {
                navigatorHolder.navigator?.showScreen(
                    SafeZoneAddFragment.newInstance(args),
                )
            }
            PlaceOrigin.FEED,
            PlaceOrigin.GEO_CARD,
            PlaceOrigin.DEEPLINK,
            PlaceOrigin.WEB,
            PlaceOrigin.PUSH -> {
                // If a navigator is already attached this still goes through the flow, so the
                // screen opens asynchronously rather than within this call.
                navigatorHolder.navigatorFlow.take(1).onEach { navigator ->
                    navigator.navigate {
                        BackwardCompatibilityUtils.showScreen(it, 92, args)
                    }
                }.launchIn(scope)
            }
            else -> {
            }
        }
    }

    /**
     * This is not part of PlacesStarter. Unlike closeMonetization, it logs nothing and waits for a
     * navigator instead of reading it once.
     */
    fun navigateBack() {
        // Reset on the navigator attached now, or the first one attached later.
        navigatorHolder.navigatorFlow.take(1).onEach { navigator ->
            navigator.resetNavigation()
        }.launchIn(scope)
    }

    fun closeMonetization() {
        // The close click is recorded with event = close, and then navigation is reset on the
        // current navigator. With no navigator attached, only the event is recorded.
        analyticsTracker.logEventWithParams("zones_monetization_screen_clicked", mapOf("event" to "close"), safely = true)
        navigatorHolder.navigator?.resetNavigation()
    }

    /**
     * Opens the subscription paywall with the given referrer. The callback is handed straight to
     * openPaywall, so PaywallsStarter decides if and when it receives a CloseResult. No event is
     * logged, and without a navigator nothing happens.
     */
    fun startPaywall(referrer: String, callback: (CloseResult) -> Unit) {
        navigatorHolder.navigator?.navigate {
            paywallsStarter.openPaywall(
                PaywallTrigger.Subscription,
                ReferrerInfo(referrer),
                it,
                callback
            )
        }
    }

    //Переход в новое создание зоны
    fun addRecommendedPlace(
        childId: String,
        frequentlyVisitedPlaceItem: FrequentlyVisitedPlaceItem
    ) {
        // This is the only event in the class logged without safely = true.
        analyticsTracker.logEvent("recommended_place_add_clicked")
        // The origin is fixed to POPULAR_PLACE. The item's count, map coordinates and id fill
        // visitCount, latitude, longitude and pointId.
        navigatorHolder.navigator?.showScreen(
            SafeZoneAddFragment.newInstance(
                SafeZoneAddArgument.FrequentlyVisited(
                    childId = childId,
                    from = PlaceOrigin.POPULAR_PLACE,
                    visitCount = frequentlyVisitedPlaceItem.count,
                    latitude = frequentlyVisitedPlaceItem.mapLocation.latitude,
                    longitude = frequentlyVisitedPlaceItem.mapLocation.longitude,
                    pointId = frequentlyVisitedPlaceItem.id
                )
            )
        )
    }

    /**
     * This object has no members of its own. PlacesRouter.Companion can still serve as a receiver
     * for extensions.
     */
    companion object
}
