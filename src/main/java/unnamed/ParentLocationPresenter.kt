/*
 * Presents a map with two points and a focus button. The location observed from
 * parentLocationInteractor is stored as childLatLng, while parentLatLng comes from
 * onChildLocationsChanged. Each location or camera change recomputes the distance-based flags
 * hintVisible and isFarFromChild, which in turn drive the focus mode, the button icons and a
 * delayed marker hint. Tracking and the subscription begin in onToggleRequested and end in
 * onViewDetached. Every view call goes through the nullable view, so callbacks between releaseView
 * and onViewAttached only update state.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.graphics.PointF
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import org.nordatra.app.R

/**
 * In FOCUS_CHILD a button press centers on parentLatLng, and in FOCUS_PARENT_AND_CHILD it fits
 * both points on screen.
 */
private enum class FocusState {
    FOCUS_CHILD,
    FOCUS_PARENT_AND_CHILD
}

class ParentLocationPresenter(
    private val parentLocationInteractor: SettingsDependency,
    private val pointsComparator: PointsComparator,
    private val parentLocationAnalytics: ParentGeoAnalytics,
    private val youHereMarkerManager: YouHereMarkerManager,
    prefs: SharedPreferences
) : MapCallbacks {

    /**
     * Runs the hint callbacks on the main thread; removeCallbacksAndMessages(null) is used in
     * several places, so anything posted here can be dropped by them.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var view: MapView? = null

    private var mapFocusMode = FocusState.FOCUS_PARENT_AND_CHILD
    private var success: Disposable? = null
    private var parentLatLng: GeoPoint2? = null
    private var childLatLng: GeoPoint2? = null
    /**
     * Built from markerPoint with a bottom-centre anchor; rectForMarker uses it to size the parent
     * marker's rectangle for the overlap test.
     */
    private var pin: MapPin? = null

    private var cameraPosition: CameraPosition2? = null
    // Set while the marker hint is shown; cleared when it is hidden again
    private var debounceTriggered = false
    private var isStarted = false
    /**
     * Null until first computed, so the first updateHintVisibility always acts; a false first
     * result calls requestLocationPermission.
     */
    private var hintVisible: Boolean? = null
    /**
     * Null while either point is missing, which refreshMapFocusMode treats the same as not far.
     */
    private var isFarFromChild: Boolean? = null
    /**
     * Persisted in prefs; once true, the FOCUS_PARENT_AND_CHILD button switches from the blue
     * style to the white one.
     */
    private var hasOnboardingFocusButtonClicked by prefs.booleanPreference(HAS_FOCUS_PARENT_AND_CHILD_CLICKED_KEY)
    private var mapFocusModeBeforeZoom: FocusState? = null
/**
 * maybeFocusChild reads hintVisible before updateHintVisibility recomputes it for the new camera,
 * so the hint check uses the value from the previous update.
 */
override fun onCameraChanged(zoom: Int, cameraPosition: CameraPosition2) {
        this.cameraPosition = cameraPosition
        // Re-enables the touch that onViewPaused turns off.
        this.view?.setTouchEnabled(true)
        refreshMapFocusMode()
        maybeFocusChild()
        updateHintVisibility()
    }

    override fun initClickListeners() {
        super.initClickListeners()
    }

    @SuppressLint("MissingPermission")
    override fun onChildLocationsChanged(
        childLocations: ChildLocations,
        isCameraMoving: Boolean,
        cameraPos: CameraPosition2?
    ) {
        this.cameraPosition = cameraPos
        this.parentLatLng = childLocations.parentLatLng
        this.pin = MapPin(position = childLocations.markerPoint, anchor = PointF(0.5f, 1f))
        updateHintVisibility()
        updateFarFromParent()
    }

    /**
     * Only reapplies the current mode so the button is redrawn; the loader flag itself is ignored.
     */
    override fun onLoaderVisibilityChanged(isLoaderVisible: Boolean) {
        applyFocusState(mapFocusMode)
    }

    /**
     * Sets initial guards and kicks off parent-location tracking.
     */
    override fun onToggleRequested() {
        super.onToggleRequested()
        isStarted = true

        // Apply the current focus mode to the focus button
        applyFocusState(mapFocusMode)

        subscribeToParentLocation()
        parentLocationInteractor.startTracking()
    }

    /**
     * Stops parent-location tracking and disposes the location subscription.
     */
    override fun onViewDetached() {
        super.onViewDetached()
        isStarted = false

        parentLocationInteractor.stopTracking()

        // Disposing and clearing the handler stop further location and hint callbacks;
        // debounceTriggered is reset because maybeFocusChild skips while it is true.
        success?.dispose()
        handler.removeCallbacksAndMessages(null)
        debounceTriggered = false
    }

    override fun onViewPaused() {
        view?.setTouchEnabled(false)
        focusChildOnScreen()
    }

    override fun onFocusOnParentRequested() {
        focusOnParent()
    }

    override fun onViewAttached(view: MapView) {
        this.view = view
    }

    override fun releaseView() {
        view = null
    }

    override fun onChildSelected(childId: String) {
        // Remembers the mode in effect at the press; refreshMapFocusMode does nothing until this
        // is set and falls back to it when neither comparator rule applies.
        lastFocusState = mapFocusMode

        when (mapFocusMode) {
            FocusState.FOCUS_CHILD -> {
                focusOnParent()
            }
            FocusState.FOCUS_PARENT_AND_CHILD -> {
                // The first press in this mode marks onboarding done and redraws the button in its
                // white style.
                if (!hasOnboardingFocusButtonClicked) {
                    hasOnboardingFocusButtonClicked = true
                    applyFocusState(mapFocusMode) // update UI state
                }
                focusOnParentAndChild()
            }
        }
        // Reports the mode at the time of the press; neither focus call changes mapFocusMode.
        trackFocusChange()
    }

    private var lastFocusState: FocusState? = null

    private fun trackFocusChange() {
        parentLocationAnalytics.trackParentOnMapZoomIconClicked(
            childLatLng = childLatLng,
            parentLatLng = parentLatLng,
            focusOnChild = mapFocusMode == FocusState.FOCUS_CHILD
        )
    }

    /**
     * Switches the focus mode as the camera moves, depending on where the camera target lies
     * relative to the markers.
     */
    private fun refreshMapFocusMode() {
        // In FOCUS_CHILD, a target that isNearer the parent switches to FOCUS_PARENT_AND_CHILD and
        // a target isBetween child and parent keeps the mode. In FOCUS_PARENT_AND_CHILD, isBetween
        // switches to FOCUS_CHILD and isNearer keeps it. Any other case restores lastFocusState.
        val parentScreenPoint = getParentScreenPoint()
        val childScreenPoint = getChildScreenPoint()
        val cameraTargetPoint = getCameraTargetScreenPoint()

        // Runs only after a button press, while the points are far apart and the parent can be
        // projected; the child and target points may still be null when passed to
        // pointsComparator.
        if (lastFocusState == null) return
        if (isFarFromChild != true) return
        if (parentScreenPoint == null) return

        when (mapFocusMode) {
            FocusState.FOCUS_CHILD -> {
                when {
                    pointsComparator.isNearer(cameraTargetPoint, parentScreenPoint) -> {
                        applyFocusState(FocusState.FOCUS_PARENT_AND_CHILD)
                    }
                    pointsComparator.isBetween(childScreenPoint, parentScreenPoint, cameraTargetPoint) -> {
                        return
                    }
                    else -> applyFocusState(lastFocusState ?: return)
                }
            }
            FocusState.FOCUS_PARENT_AND_CHILD -> {
                when {
                    pointsComparator.isBetween(childScreenPoint, parentScreenPoint, cameraTargetPoint) -> {
                        applyFocusState(FocusState.FOCUS_CHILD)
                    }
                    pointsComparator.isNearer(cameraTargetPoint, parentScreenPoint) -> {
                        return
                    }
                    else -> applyFocusState(lastFocusState ?: return)
                }
            }
        }
    }

    private fun maybeFocusChild() {
        // While debounceTriggered is true, no new hint is scheduled until the hide callback clears
        // it.
        if (!youHereMarkerManager.isEnabled || debounceTriggered) return
        if (!isChildFocusable()) return

        val pos = getChildScreenPoint() ?: return
        scheduleFocus(pos)
        // Marked when the hint is scheduled, not when it appears, so a detach within the delay
        // still counts as shown.
        youHereMarkerManager.markShown()
    }

    private fun isChildFocusable(): Boolean {
        return hintVisible == true && getChildScreenPoint() != null
    }

    /**
     * Shows the marker hint at [point] after a short delay.
     */
    private fun scheduleFocus(point: ScreenPoint) {
        // Clearing first means only the last of several camera changes within DEBOUNCE_FOCUS (200
        // ms) shows the hint; it also drops any pending hide.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            view?.showPointAt(point)
            // Set after showing, so location updates move the overlay and maybeFocusChild stops
            // rescheduling until the hide runs.
            debounceTriggered = true
            scheduleHintHide()
        }, DEBOUNCE_FOCUS)
    }

    /**
     * Hides the marker hint again after [DEBOUNCE_HIDE] milliseconds.
     */
    private fun scheduleHintHide() {
        handler.postDelayed({ cancelPendingFocusRequest() }, DEBOUNCE_HIDE)
    }

    private fun cancelPendingFocusRequest() {
        // Does nothing unless the hint was shown, so a stray call cannot reset the map.
        if (!debounceTriggered) return
        handler.removeCallbacksAndMessages(null)
        view?.resetMap()
        debounceTriggered = false
    }

    private fun applyFocusState(state: FocusState) {
        // The mode is stored before redrawing, so a call made only to refresh the icon still
        // commits the state.
        mapFocusMode = state

        // FOCUS_CHILD uses the black single pin on white; FOCUS_PARENT_AND_CHILD uses the
        // white-on-blue pins until the button has been tapped once.
        val (iconRes, bgRes) = when (state) {
            FocusState.FOCUS_PARENT_AND_CHILD -> {
                val hasTapped = hasOnboardingFocusButtonClicked

                if (!hasTapped) {
                    R.drawable.ic_pins_white to R.drawable.bg_button_blue_rounded
                } else {
                    R.drawable.ic_pins_black to R.drawable.bg_button_white_rounded
                }
            }

            FocusState.FOCUS_CHILD -> {
                R.drawable.ic_pin_black to R.drawable.bg_button_white_rounded
            }
        }

        view?.setIcon(iconRes)
        view?.setBackground2(bgRes)
    }

    private fun subscribeToParentLocation() {
        // Each emission replaces childLatLng (null for a null location), then recomputes hint and
        // distance state; errors are logged, and RxJava ends the stream after onError.
        success = parentLocationInteractor.observeParentLocation()
            .applySchedulers()
            .subscribe({ parentDeviceLocation ->
                childLatLng = parentDeviceLocation?.let { location ->
                    GeoPoint2(location.latitude, location.longitude)
                }

                // While the hint is shown, move the overlay to the new location
                if (debounceTriggered) {
                    focusChildOnScreen()
                }

                updateHintVisibility()
                updateFarFromParent()
            }, { error -> Logger.e(error, "Error while observing parent location") })
    }

    private fun focusOnParent() {
        parentLatLng?.let { view?.centerOn(it) }
    }

    private fun getCameraTargetScreenPoint(): ScreenPoint? {
        val cameraTarget = cameraPosition?.target ?: return null
        return view?.toScreenPoint(cameraTarget)
    }

    private fun getParentScreenPoint(): ScreenPoint? {
        val pLatLng = parentLatLng ?: return null
        return view?.toScreenPoint(pLatLng)
    }

    /**
     * Null when either point is missing, which makes both range checks false and
     * computeFarFromParent return null.
     */
    private fun getDistanceMeters(): Float? {
        val parent = parentLatLng ?: return null
        val child = childLatLng ?: return null
        return GeoCalculator.distanceBetween(
            GeoPoint2(child.latitude, child.longitude),
            GeoPoint2(parent.latitude, parent.longitude)
        ).distanceMeters
    }

    private fun isWithinHintRange(distanceMeters: Float?): Boolean {
        distanceMeters ?: return false
        // Strict bounds: exactly 20 m gives false, 50 m gives true, and exactly 100000 m gives
        // false.
        return distanceMeters > 20.0f && distanceMeters < 100000.0f
    }

    private fun isFarEnough(distanceMeters: Float?): Boolean {
        distanceMeters ?: return false
        // Also strict: 50 m is inside the hint range but not far, and 150 m is both.
        return distanceMeters > 100.0f && distanceMeters < 100000.0f
    }

    /**
     * Shows the hint when the distance is within range and the parent and child markers do not overlap.
     */
    private fun updateHintVisibility() {
        // Acts only on a change, so repeated equal results do not repeat removeMarkerCluster or
        // requestLocationPermission.
        val newVisible = shouldShowHint()
        if (hintVisible != newVisible) {
            hintVisible = newVisible
            if (newVisible) {
                view?.removeMarkerCluster()
            } else {
                view?.requestLocationPermission()
            }
        }
    }

    private fun shouldShowHint(): Boolean {
        val distanceMeters = getDistanceMeters()
        val isWithinHintRange = isWithinHintRange(distanceMeters)
        val isTooClose = isParentAndChildOverlapping()
        return isWithinHintRange && !isTooClose
    }

    /**
     * If either point cannot be projected, the markers count as not overlapping, so the hint may
     * still show.
     */
    private fun isParentAndChildOverlapping(): Boolean {
        val parentPoint = getParentScreenPoint()
        val parentRect = parentPoint?.let {
            pointsComparator.rectForMarker(
                markerPin = pin,
                parentPoint = it
            )
        }

        val childPoint = getChildScreenPoint()
        // The child's rectangle comes from rectAround with CHILD_MARKER_RECT_AROUND, independent
        // of the pin.
        val childRect = childPoint?.let { pointsComparator.rectAround(it, CHILD_MARKER_RECT_AROUND) }

        return parentRect != null && childRect != null && Rect.intersects(parentRect, childRect)
    }

    private fun getChildScreenPoint(): ScreenPoint? {
        val cLatLng = childLatLng ?: return null
        return view?.toScreenPoint(cLatLng)
    }

    private fun updateFarFromParent() {
        val newIsFar = computeFarFromParent()

        if (isFarFromChild != newIsFar) {
            // Becoming close forces FOCUS_CHILD; becoming far or unknown keeps the current mode
            // but still redraws the button.
            isFarFromChild = newIsFar

            // Keep the mode in sync with the "far from parent" state
            val nextMode =
                when (newIsFar) {
                    false -> FocusState.FOCUS_CHILD
                    else -> mapFocusMode
                }

            applyFocusState(nextMode)
        }
    }

    private fun computeFarFromParent(): Boolean? {
        val distanceMeters = getDistanceMeters()
        return distanceMeters?.let { isFarEnough(it) }
    }

    private fun focusOnParentAndChild() {
        // Needs both points; otherwise the camera stays where it is.
        val parent = parentLatLng ?: return
        val child = childLatLng ?: return
        view?.fitBounds(child, parent)
    }

    private fun focusChildOnScreen() {
        val pos = getChildScreenPoint() ?: return
        view?.showOverlayAt(pos)
    }

    companion object {
        /**
         * Converted from 6 dp once, when the companion is first initialized.
         */
        private val CHILD_MARKER_RECT_AROUND = dpToPx(6)

        private const val DEBOUNCE_FOCUS = 200L
        private const val DEBOUNCE_HIDE = 2000L

        private const val HAS_FOCUS_PARENT_AND_CHILD_CLICKED_KEY = "pref_has_focus_parent_and_child_clicked"
    }
}
