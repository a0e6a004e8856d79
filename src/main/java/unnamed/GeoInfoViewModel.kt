/*
 * Holds the state of a map-pin info screen for one child and turns its button taps into analytics
 * events and router calls. The state starts from experiment and screen parameters. A coroutine
 * then updates the title and marker image from each address the address provider emits. Most
 * actions send an event through trackScreenEvent, which attaches the child and the current state,
 * before they navigate. Creation enables the paywall interactor and closing disables it.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ParentRouter
import org.nordatra.support.geoinfo.R
import org.nordatra.styles.parent.R as StylesR
import unnamed.ChildRepository2 as ChildrenUtils
import unnamed.LocationInfo.LocationType.CHILD_OFFLINE_CHAT
import unnamed.LocationInfo.LocationType.CHILD_OFFLINE_INSTRUCTION
import unnamed.LocationInfo.LocationType.DELETED_APP
import unnamed.LocationInfo.LocationType.DISABLED_GEO_LOCATION
import unnamed.LocationInfo.LocationType.INACCURATE_GEO_LOCATION
import unnamed.LocationInfo.LocationType.IN_UNKNOWN_PLACE
import unnamed.PaywallNOpenInteractor as PaywallInteractor

internal class GeoInfoViewModel(
    private val addressProvider: AddressProvider,
    childrenUtils: ChildrenUtils,
    private val router: ParentRouter,
    private val childLocationsProvider: ChildLocationsProvider,
    private val tracker: AnalyticsTracker,
    dashboardExperiment: DashboardExperiment,
    private val params: GeoInfoParams,
    private val paywallNOpenInteractor: PaywallInteractor
) : ViewModel() {

    /**
     * The state is seeded from constructor arguments only; title and image come later from the
     * address flow.
     */
    private val mutableState = MutableStateFlow(
        GeoInfoState(
            isDashboardLabelVisible = dashboardExperiment.isDashboardLabelVisible(),
            latestAppIcon = params.appIconUrl,
            latestAppName = params.appName,
            latestAppUsingTime = params.appTime,
        )
    )

    val state = mutableState.asStateFlow()

    /**
     * This must stay declared above the init block, because property initialisers run in order and
     * init reads child.
     */
    private val child: Child = childrenUtils.getChild()

    init {
        // Enabled when the screen is created and switched off again only in onCloseClick.
        paywallNOpenInteractor.isEnabled = true
        // Sent before any address is collected, so has_exact_address is based on the initial
        // image.
        trackScreenEvent("pin_menu_screen_show")
        // Each emission replaces the state with a copy that keeps the fields set at construction.
        viewModelScope.launch(Dispatchers.IO) {
            // A null child id is passed as an empty string.
            addressProvider.getAddress(child.childId ?: "").collect { addressWithType ->
                mutableState.value = mutableState.value.copy(
                    title = " ${addressWithType.address} ",
                    image = when (addressWithType.type) {
                        // An unknown place gets the question-mark image and the five warning types
                        // get the warning mark. Every other type clears the image, and a null
                        // image is what trackScreenEvent reports as an exact address.
                        IN_UNKNOWN_PLACE -> StylesR.drawable.black_question_mark_on_yellow_background
                        DISABLED_GEO_LOCATION,
                        INACCURATE_GEO_LOCATION,
                        CHILD_OFFLINE_INSTRUCTION,
                        DELETED_APP,
                        CHILD_OFFLINE_CHAT -> R.drawable.geo_info_warning_mark
                        else -> null
                    }
                )
            }
        }
    }

    private fun trackScreenEvent(
        event: String
    ) {
        // has_exact_address is read from the state at the moment of the call, so the same screen
        // can report different values before and after the address arrives.
        tracker.trackMap(
            event,
            mapOf(
                "child" to GeoInfoAnalyticsChild(child.childId ?: "", child.deviceType.orEmpty()),
                "has_exact_address" to (mutableState.value.image == null),
                "has_active_app" to (params.appName != null),
                "app" to (params.appId ?: ""),
            ),
            true,
            true,
        )
    }

    fun onDashboardClick() {
        trackScreenEvent("pin_menu_screen_dashboard_click")
        router.openDashboard()
    }

    fun onAppUseClick() {
        // This event carries only the movement type, without the child map the other actions
        // attach.
        tracker.trackMap("pin_menu_screen_app_use", mapOf("type" to params.movementType))
        router.openAppUsage(child)
    }

    fun onCreateRouteClick() {
        trackScreenEvent("pin_menu_screen_create_route_click")
        // The click is tracked before the lookup, so it is still logged when no last location
        // exists and no route opens.
        val lastLocation = childLocationsProvider.getLastLocation(child.childId ?: "") ?: return
        router.openRoute(
            latitude = lastLocation.lastLatitude,
            longitude = lastLocation.lastLongitude,
            childName = child.name
        )
    }

    fun onGeoShareClick() {
        trackScreenEvent("pin_menu_screen_geo_share_click")
        router.openGeoShare()
    }

    fun onWrongPlaceClick() {
        trackScreenEvent("pin_menu_screen_wrong_place_click")
        router.openWrongPlace()
    }

    fun onCloseClick() {
        // Closing sends only the close event and performs no navigation.
        paywallNOpenInteractor.isEnabled = false
        trackScreenEvent("pin_menu_screen_close")
    }
}
