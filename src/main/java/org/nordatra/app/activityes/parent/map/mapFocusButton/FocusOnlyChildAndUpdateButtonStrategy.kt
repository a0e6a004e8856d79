/*
 * Drives the map's focus button for one child, switching between an update mode that requests
 * fresh location and state data and a focus mode that recenters the map on the child's pin.
 * Location changes and camera events feed updateButtonState, which compares the child's screen
 * point with the camera center's screen point to pick the mode, icon and spinner. The callbacks
 * share the last known locations and camera position. Every view call is skipped until onAttach
 * supplies a view.
 */
package org.nordatra.app.activityes.parent.map.mapFocusButton

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.map.ChildLocations
import org.nordatra.app.activityes.parent.map.MapMainContract
import org.nordatra.app.newarch.domain.interactor.ChildLocationsInteractor
import org.nordatra.app.newarch.domain.interactor.ChildStateInteractor
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.maps.common.model.CameraPos

internal class FocusOnlyChildAndUpdateButtonStrategy(
    private val childId: String,
    private val childLocationsInteractor: ChildLocationsInteractor,
    private val childStateInteractor: ChildStateInteractor,
    private val pointsComparator: PointsComparator
) : MapFocusButtonStrategy {

    /**
     * FOCUS means a click recenters on the pin; UPDATE means a click requests fresh data.
     */
    private enum class State {
        UPDATE,
        FOCUS
    }

    private val compositeDisposable = CompositeDisposable()
    private var view: MapMainContract.View? = null
    private var lastCameraPos: CameraPos? = null
    private var lastChildLocations: ChildLocations? = null

    private var isUpdateInProgress = false
    private var currentButtonState: State = State.UPDATE

    override fun onAttach(view: MapMainContract.View) {
        this.view = view
    }

    override fun onMapReady() {
        view?.setFocusButtonIcon(R.drawable.ic_parent_activity_update_child)
        view?.setFocusButtonBackground(R.drawable.bg_button_white_rounded)
        view?.disableMyLocationPin()
    }

    override fun onChildLocationsChanged(locations: ChildLocations, isCameraMoving: Boolean, cameraPos: CameraPos?) {
        lastCameraPos = cameraPos
        // When the pin is followed the camera moves and the button state is not recomputed here.
        if (isPinFollowingNeeded(locations)) {
            view?.moveCameraToPosition(locations, true)
        } else if (!isCameraMoving) {
            updateButtonState(locations)
        }
        // Stored only after the check, so isPinFollowingNeeded compares against the previous
        // location.
        lastChildLocations = locations
    }

    private fun isPinFollowingNeeded(locations: ChildLocations): Boolean =
        !locations.isFirstLocation && !locations.isRealTime && locations.location != lastChildLocations?.location

    override fun onMapIdleAfterCameraMoving(zoom: Int, cameraPosition: CameraPos) {
        lastCameraPos = cameraPosition
        view?.setFocusButtonEnabled(true)
        // The button is disabled in onCameraMove and re-evaluated here against the stored
        // locations.
        lastChildLocations?.let { updateButtonState(it) }
    }

    override fun onCameraMove() {
        view?.setFocusButtonEnabled(false)
    }

    override fun onUpdateScreenCalled() {
        moveCameraCenterToChildPin()
    }

    override fun onButtonClicked() {
        when (currentButtonState) {
            State.UPDATE -> {
                updateLocation()
            }
            State.FOCUS -> {
                moveCameraCenterToChildPin()
            }
        }
    }

    override fun onLoaderVisibilityChanged(isLoaderVisible: Boolean) {
        view?.setFocusButtonVisibility(!isLoaderVisible)
        // Hiding the loader leaves the rotation state alone; isUpdateInProgress is not touched
        // here.
        if (isLoaderVisible) {
            view?.stopFocusButtonRotation()
        }
    }

    companion object {
        /**
         * toMillis on a millisecond unit returns 500 unchanged.
         */
        private val UPDATE_LOCATION_DELAY_MS = TimeUnit.MILLISECONDS.toMillis(500)
    }

    private fun updateLocation() {
        // A second click during an update, or a click while locations are real-time, does nothing.
        if (isUpdateInProgress || lastChildLocations?.isRealTime == true) {
            return
        }

        isUpdateInProgress = true
        // Re-evaluated with the flag set, so a centered pin starts the rotation.
        lastChildLocations?.let { updateButtonState(it) }
        // Both requests run together. The delay keeps the spinner visible. onErrorComplete lets
        // failures also reach the subscribe block, so the flag is always cleared.
        val disposable = Completable.mergeArray(
            childLocationsInteractor.requestUpdate(childId),
            childStateInteractor.requestUpdate()
        )
            .delay(UPDATE_LOCATION_DELAY_MS, TimeUnit.MILLISECONDS)
            .onErrorComplete()
            .applyIoUiStandard()
            .subscribe {
                isUpdateInProgress = false
                lastChildLocations?.let { updateButtonState(it) }
            }
        compositeDisposable.add(disposable)
    }

    private fun updateButtonState(childLocations: ChildLocations) {
        val childScreenPoint = view?.getScreenPoint(childLocations.location)
        val mapScreenPoint = lastCameraPos?.location?.let { view?.getScreenPoint(it) }

        // An off-center pin takes priority over an update in progress: the spinner stops and FOCUS
        // is chosen.
        if (!pointsComparator.areEqual(childScreenPoint, mapScreenPoint)) {
            view?.stopFocusButtonRotation()
            view?.setFocusButtonIcon(R.drawable.ic_follow_location)
            currentButtonState = State.FOCUS

        } else if (isUpdateInProgress) {
            view?.startFocusButtonRotationIfNotYet()
            view?.setFocusButtonIcon(R.drawable.ic_parent_activity_update_child)
            currentButtonState = State.UPDATE

        } else {
            view?.stopFocusButtonRotation()
            view?.setFocusButtonIcon(R.drawable.ic_parent_activity_update_child)
            currentButtonState = State.UPDATE
        }
    }

    private fun moveCameraCenterToChildPin() {
        // With no known location there is nothing to center on, and the button state is left
        // unchanged.
        val location = lastChildLocations?.location ?: return

        view?.setCenter(location)
        view?.setFocusButtonIcon(R.drawable.ic_parent_activity_update_child)
        // After centering, the pin sits at the camera center, so the button returns to UPDATE.
        currentButtonState = State.UPDATE
    }

    override fun onDetach() {
        // Cleared, not disposed, so updates after the next attach still run; a cancelled update
        // no longer counts as running.
        compositeDisposable.clear()
        isUpdateInProgress = false
    }
}
