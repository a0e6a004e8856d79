/*
 * Drives a map screen that shows a child's position and a single action button whose icon and
 * behaviour depend on a two-state camera mode. Location and camera callbacks store the latest
 * locations and camera position, then call applyLocations. applyLocations compares the child's
 * screen point with the camera target's screen point and picks the mode. onChildSelected either
 * starts a location refresh (UPDATE) or moves the camera to the child (FOCUS). The refreshing flag
 * stays set from requestFocus until resetRefreshing and changes what applyLocations shows. View
 * calls do nothing until attachView supplies a view.
 */
package unnamed

import java.util.concurrent.TimeUnit

import org.nordatra.app.R

class ChildLocationMapPresenter(
    private val childLocationsProvider: ChildLocationsProvider,
    private val childStateProvider: ChildStateProvider,
    private val pointsComparator: PointsComparator
) : MapPresenter {

    /**
     * UPDATE means the child is near the camera target and the button asks for a fresh location;
     * FOCUS means the child is off-target and the button recentres on it.
     */
    private enum class CameraMode {
        UPDATE,
        FOCUS
    }

    private val disposables = zt1()
    private var view: MapView? = null

    /**
     * Blocks overlapping refresh requests and makes applyLocations show the empty state instead of
     * the route hint.
     */
    private var refreshing = false
    private var childLocations: ChildLocations? = null
    private var cameraPosition: CameraPosition? = null
    private var mode: CameraMode = CameraMode.UPDATE

    /**
     * Touch stays disabled until the next onCameraChanged turns it back on.
     */
    override fun onStop() {
        view?.setTouchEnabled(isEnabled = false)
    }

    override fun onDestroy() {
        disposables.dispose()
    }

    override fun onResume() {
        focusOnChild()
    }

    override fun attachView(view: MapView) {
        this.view = view
    }

    override fun onChildSelected(childId: String) {
        when (mode) {
            CameraMode.UPDATE -> requestFocus(childId = childId)
            CameraMode.FOCUS -> focusOnChild()
        }
    }

    override fun onCameraChanged(zoom: Int, cameraPosition: CameraPosition) {
        this.cameraPosition = cameraPosition
        view?.setTouchEnabled(isEnabled = true)
        // Re-checks visibility against the new camera with the last stored locations; before the
        // first onLocationsChanged there is nothing to apply.
        childLocations?.let { locations ->
            applyLocations(childLocations = locations)
        }
    }

    /**
     * Only restores the button look and asks for permission; mode is left unchanged.
     */
    override fun resetView() {
        view?.setIcon(resId = R.drawable.ic_parent_activity_update_child)
        view?.setBackground2(resId = R.drawable.bg_button_white_rounded)
        view?.requestLocationPermission()
    }

    override fun onLoaderVisibilityChanged(isLoaderVisible: Boolean) {
        if (isLoaderVisible) {
            view?.showRouteHint()
        }
        updateButtonIcon()
    }

    override fun onLocationsChanged(
        locations: ChildLocations,
        isCameraMoving: Boolean,
        cameraPos: CameraPosition?
    ) {
        this.cameraPosition = cameraPos
        // While the camera moves the check is skipped; the later onCameraChanged applies the
        // stored locations instead.
        if (!isCameraMoving) {
            applyLocations(locations)
        }
        childLocations = locations
    }

    private fun updateButtonIcon() {
        val view = view ?: return
        val iconId = when (mode) {
            CameraMode.UPDATE -> R.drawable.ic_parent_activity_update_child
            CameraMode.FOCUS -> R.drawable.ic_follow_location
        }
        view.setIcon(iconId)
    }

    private fun focusOnChild() {
        val locations = childLocations ?: return
        // With no locations or no current location the camera stays put and the mode is kept.
        val childLocation = locations.currentLocation() ?: return

        view?.moveCamera(location = childLocation)
        view?.setIcon(R.drawable.ic_parent_activity_update_child)
        mode = CameraMode.UPDATE
    }

    private fun applyLocations(childLocations: ChildLocations) {
        val view = view
        // Either point can be null without a view or camera position; areClose receives them as
        // they are.
        val childPoint = view?.toScreenPoint(childLocations.currentLocation())
        val currentTargetPoint = cameraPosition?.target()?.let { target ->
            view?.toScreenPoint(target)
        }
        val isChildVisibleOnScreen = pointsComparator.areClose(childPoint, currentTargetPoint)

        // If the child is 300 px from the target and the comparator says not close, the button
        // switches to follow and the next selection recentres.
        if (!isChildVisibleOnScreen) {
            view?.showRouteHint()
            view?.setIcon(R.drawable.ic_follow_location)
            mode = CameraMode.FOCUS
        } else {
            if (refreshing) {
                view?.showEmptyState()
                view?.setIcon(R.drawable.ic_parent_activity_update_child)
            } else {
                view?.showRouteHint()
                view?.setIcon(R.drawable.ic_parent_activity_update_child)
            }
            mode = CameraMode.UPDATE
        }
    }

    private fun requestFocus(childId: String) {
        // Ignores taps while a refresh is already running or the locations report loading.
        if (refreshing) return

        val locations = childLocations
        if (locations?.isLoading() == true) return

        refreshing = true
        // Applies at once so the refreshing state (empty state) shows before the request finishes.
        locations?.let(::applyLocations)

        val updateCompletable = childLocationsProvider
            .requestLocationUpdate(childId = childId)
            .p()

        val waitForStateCompletable = childStateProvider.waitForState(childId = childId)

        val refreshDelay = DEBOUNCE_MS
        // Combines the location update request with waiting for the child's state, using the 500
        // ms refreshDelay.
        val completable = en1.v(updateCompletable, waitForStateCompletable)
            .j(refreshDelay, TimeUnit.MILLISECONDS)
            .x()
            .applySchedulers()
            .E {
                // Until this runs, every further requestFocus call returns early.
                resetRefreshing()
            }

        // Kept in disposables so onDestroy disposes the pending refresh.
        disposables.c(completable)
    }

    private fun resetRefreshing() {
        // Clears the flag first so the re-applied locations show the route hint again.
        refreshing = false
        childLocations?.let(::applyLocations)
    }

    companion object {
        /**
         * Min time between `update child location` requests.
         */
        private val DEBOUNCE_MS = TimeUnit.MILLISECONDS.toMillis(500)
    }

}
