/*
 * Pushes warning-map state onto a bound MapView2. bindView stores the scope and view and
 * initialises the map with the child's name. setLoadingState then applies each MapMainState: it
 * tracks warnings, reports points visibility, and sets the loader, layers and buttons. After
 * release() the view calls are skipped, but the analytics calls still run.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.warnings.parent.data.AnalyticsFacade as ChildStatusAnalytics

internal class WarningsPresenter(
    private val childrenUtils: ChildRepository2,
    private val billingInteractor: SubscriptionManager,
    private val warningsAnalytics: ChildStatusAnalytics,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val realtimeAnalyticsTracker: VisibilityCallback
) : ScreenPresenter<MapView2> {

    private var scope: CoroutineScope? = null
    /**
     * mapView reads this field, so both names share one reference.
     */
    private var view: MapView2? = null
    private val mapView: MapView2?
        get() = this.view

    override fun bindView(scope: CoroutineScope, view: MapView2?) {
        this.scope = scope
        this.view = view

        view?.initNewUi(childrenUtils.getName())
        view?.refreshMap()
        view?.setFocusButtonType(FocusButtonType.NORMAL)
    }

    override fun release() {
        this.scope = null
        this.view = null
    }

    override fun setLoadingState(state: MapMainState, isLoading: Boolean) {
        mapView?.setFocusButtonType(FocusButtonType.NORMAL)
        // The error display is requested on every update.
        mapView?.showLoadingError()
        view?.refreshMap()

        // Analytics
        state.warning?.let { warningsAnalytics.trackWarningsOnMapCheckIfNeeded(it.type) }

        // Example: no warning, app not bought and a non-watch child give true; any other case
        // hides points.
        val showPoints = state.warning == null &&
                !billingInteractor.getFilteredBillingInformation().isAppBought() &&
                !childrenUtils.getChild().isWatch()

        // A bought app reports "subscription" even for a watch; "warning" covers the rest, even
        // when there is no warning.
        val pointsType = when {
            billingInteractor.getFilteredBillingInformation().isAppBought() -> "subscription"
            childrenUtils.getChild().isWatch() -> "watch"
            else -> "warning"
        }

        realtimeAnalyticsTracker.onVisibilityChanged(
            isVisible = showPoints,
            type = pointsType
        )
        view?.setPointsVisible(showPoints)

        setLoadingState(isLoading)
        // The loader shows only when getChildState() exceeds 1: 2 shows it, 1 hides it.
        mapView?.setLoaderVisible(childrenUtils.getChildState() > 1)
        mapView?.setBuildingsVisible(false)
        mapView?.setZonesVisible(false)
        // Buttons use the billing carried in state, while points use billingInteractor.
        updateButtons(isLoading, state.billingInformation, state)
        mapView?.setPingoVisible(false)
        mapView?.setRouteVisible(false)
        mapView?.setSafeZonesVisible(!isLoading)
    }

    private fun updateButtons(isLoading: Boolean, billingInformation: BillingInformation, state: MapMainState) {
        // All-inclusive billing switches search, refreshing and cloud off without resetting zoom
        // or focus.
        if (billingInformation.isAllInclusive()) {
            mapView?.setSearchEnabled(false)
            mapView?.setRefreshing(false)
            mapView?.setCloudVisible(false)
        } else {
            // Cloud shows only when not loading and the upgrade is available (the map's state carries no
            // error).
            val isCloudVisible = !isLoading && upgradeToPremiumInteractor.isPremiumAvailable

            mapView?.setSearchEnabled(false)
            mapView?.setCloudVisible(isCloudVisible)
            mapView?.setRefreshing(false)
            // A known location resets zoom; otherwise focus is reset.
            if (state.location != null) mapView?.resetZoom() else mapView?.resetFocus()
        }
    }

    private fun setLoadingState(isLoading: Boolean) {
        // Search hides while loading; the search bar always stays hidden.
        mapView?.setSearchVisible(!isLoading)
        mapView?.setSearchBarVisible(false)
    }
}
