/*
 * Drives the parent map's focus button and the parent's own "my location" pin. Child positions
 * arrive through onChildLocationsChanged, and parent positions through an Rx subscription that
 * lives from onResume to onPause. Both are cached, and the pin-to-pin distance and on-screen
 * overlap are recomputed from them to decide whether the parent pin and the two-pin focus are
 * allowed. When the camera settles, updateButtonState compares the camera centre with the child
 * point and the pin midpoint to flip between the two button states, and displayButtonState picks
 * the icon and background and may schedule a one-time onboarding hint. One main-thread Handler
 * schedules the hint and the "You here" popup, and view calls are no-ops outside
 * onAttach/onDetach.
 */
package org.nordatra.app.activityes.parent.map.mapFocusButton

import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Handler
import android.os.Looper

import io.reactivex.disposables.Disposable

import org.nordatra.app.R
import org.nordatra.app.activityes.parent.map.ChildLocations
import org.nordatra.app.activityes.parent.map.MapMainContract
import org.nordatra.app.activityes.parent.map.mapFocusButton.youHereMarker.YouHereMarkerManager
import org.nordatra.app.experiments.parentLocation.ParentLocationAnalytics
import org.nordatra.app.map.objects.MapPin
import org.nordatra.app.newarch.domain.interactor.ParentLocationInteractor
import org.nordatra.app.views.map.utils.DistanceHelper
import org.nordatra.base.utils.boolean
import org.nordatra.base.utils.ext.RxUtils
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.model.ScreenPoint
import org.nordatra.uikit.extensions.dpToPx

import timber.log.Timber

/**
 * prefs is used only to back the persisted onboarding flag; all other state is in-memory and reset
 * with the instance.
 */
class FocusParentAndChildButtonStrategy(
    private val parentLocationInteractor: ParentLocationInteractor,
    private val pointsComparator: PointsComparator,
    private val parentLocationAnalytics: ParentLocationAnalytics,
    private val youHereMarkerManager: YouHereMarkerManager,
    private val distanceHelper: DistanceHelper,
    prefs: SharedPreferences
) : MapFocusButtonStrategy {

    companion object {
        /**
         * Минимальное расстояние между пинами, после которого будет доступен фокус на точке родителя и ребенка
         */
        private const val MIN_DISTANCE_BETWEEN_PINS_TO_SHOW_PARENT_FOCUS_METERS =
            100
        /**
         * The parent pin needs the pins to be strictly more than 20 m and strictly less than
         * 100000 m apart, while the two-pin focus needs more than 100 m.
         */
        private const val MIN_DISTANCE_BETWEEN_PINS_TO_SHOW_PARENT_METERS = 20

        /**
         * Если расстояние между пинами больше, то пин родителя и фокус на двух пинах недоступны
         */
        private const val MAX_DISTANCE_BETWEEN_PINS_METERS = 100000

        /**
         * Задержка перед показом подсказки, что можно
         * зафокусить обе точки
         */
        private const val DELAY_SHOW_FOCUS_HINT_MS = 1100L

        /**
         * Задержка перед тем как показать поповер "Вы тут"
         */
        private const val DELAY_SHOW_YOU_HERE_POPUP_MS = 200L

        /**
         * Задержка перед там, когда спрятать поповер "Вы тут"
         */
        private const val DELAY_HIDE_YOU_HERE_POPUP_MS = 2000L
        /**
         * Converted once from 6 dp and used as the half-size of the parent pin's rectangle in the
         * overlap check.
         */
        private val PARENT_PIN_RADIUS_PX = 6.dpToPx
    }

    /**
     * Нажималась ли уже кнопка фокуса в онбординге
     */
    private var hasOnboardingFocusButtonClicked: Boolean by prefs.boolean("pref_has_focus_parent_and_child_clicked")

    /**
     * State может быть:
     *      - кнопка для зума между двумя пинами
     *      - кнопка для ребенка
     */
    private var currentButtonState = State.FOCUS_PARENT_AND_CHILD
    /**
     * Stays null until the first click, and updateButtonState does nothing while it is null, so
     * automatic state flipping starts only after the user has pressed the button once.
     */
    private var previousButtonState: State? = null
    /**
     * Set only when the delayed hint actually fires while resumed, and cleared once the onboarding
     * flag is true.
     */
    private var isFocusHintShowedNow = false
    /**
     * Read when the delayed hint fires, so a hint scheduled before onPause is not shown.
     */
    private var isResumed = false
    private var view: MapMainContract.View? = null
    private var lastCameraPos: CameraPos? = null
    private var lastChildLocation: MapLocation? = null
    private var lastParentLocation: MapLocation? = null

    /**
     * Null means not computed yet, so the first computed value always differs from it and always
     * triggers a button update.
     */
    private var isTwoPinsFocusButtonAllowed: Boolean? = null
    /**
     * Null until first computed, so the first check always calls either enableMyLocationPin or
     * disableMyLocationPin.
     */
    private var isParentPinAllowed: Boolean? = null
    private var childPin: MapPin? = null

    private var isYouHerePopupDisplayedNow = false

    /**
     * Shared by the focus hint and the "You here" popup, so removeCallbacksAndMessages(null)
     * cancels pending work of both.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var parentLocationDisposable: Disposable? = null

    override fun onAttach(view: MapMainContract.View) {
        this.view = view
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before redisplaying so that a hint scheduled from displayButtonState is
        // allowed to appear.
        isResumed = true
        // нужно показать правильное состояние кнопки
        displayButtonState(currentButtonState)

        // Subscribes before starting updates so the first emitted parent location is not missed.
        observeParentLocation()
        parentLocationInteractor.startLocationUpdates()
    }

    private fun observeParentLocation() {
        parentLocationDisposable = RxUtils.applyIoUiStandard(
            parentLocationInteractor.observeParentLocation()
        )
            .subscribe(
                {
                    // A null emission clears the cached parent location, which makes the distance
                    // null and so disallows the parent pin.
                    lastParentLocation = it?.let { MapLocation(it.latitude, it.longitude) }
                    // While the popup is visible, it is moved to the parent's new screen point.
                    if (isYouHerePopupDisplayedNow) {
                        refreshYouHereMarker()
                    }

                    // родительская точка могла стать недоступной
                    updateParentPinAvailability()
                    updateFocusTwoPinsButtonAvailability()
                },
                {
                    Timber.d(it, "Error while observing parent location")
                }
            )
    }

    private fun refreshYouHereMarker() {
        val parentScreenPoint = getParentScreenPoint() ?: return
        view?.refreshYouHereMarker(parentScreenPoint)
    }

    override fun onChildLocationsChanged(
        locations: ChildLocations,
        isCameraMoving: Boolean,
        cameraPos: CameraPos?
    ) {
        // cameraPos may be null, in which case getCameraScreenPoint returns null until the camera
        // next settles.
        lastCameraPos = cameraPos
        lastChildLocation = locations.location
        childPin = locations.mapPin

        // The camera is moved before availability is recomputed, so screen points read afterwards
        // may still reflect the old camera.
        if (isPinFollowingNeeded(locations)) {
            view?.moveCameraToPosition(
                childLocations = locations,
                withAnimation = true
            )
        }

        updateParentPinAvailability()
        updateFocusTwoPinsButtonAvailability()
    }

    /**
     * В некоторых случаях мы не должны показывать родительский пин и связанное с ним поведение
     * (Вы тут, фокус на двух пинах и т.д.)
     */
    private fun updateParentPinAvailability() {
        val isParentPinAllowed = isParentPinAllowed()

        // The view is touched only when the result changes, so repeated locations do not re-enable
        // or re-disable the pin.
        if (this.isParentPinAllowed != isParentPinAllowed) {
            this.isParentPinAllowed = isParentPinAllowed

            if (isParentPinAllowed) {
                view?.enableMyLocationPin()
            } else {
                view?.disableMyLocationPin()
            }
        }
    }

    /**
     * В некоторых случаях возможность фокуса на двух пинах становится недоступной (например,
     * когда два пина далеко друг от друга). Нужно обработать этот случай
     */
    private fun updateFocusTwoPinsButtonAvailability() {
        val isAllowedNow = isTwoPinsFocusAllowed()
        if (isTwoPinsFocusButtonAllowed != isAllowedNow) {
            isTwoPinsFocusButtonAllowed = isAllowedNow

            // False forces FOCUS_CHILD. True forces FOCUS_PARENT_AND_CHILD. Null (a location
            // missing) redisplays the current state unchanged.
            if (isAllowedNow == false) {
                // даже если мы были на состоянии фокуса на двух пинов, нам нужно переключить
                // кнопку на фокус на ребенке
                setAndDisplayButtonState(State.FOCUS_CHILD)
            } else {
                // даже если раньше фокус на двух пинов не разрешался, сейчас стал возможен
                setAndDisplayButtonState(if (isAllowedNow == true) State.FOCUS_PARENT_AND_CHILD else currentButtonState)
            }
        }
    }

    private fun isParentPinAllowed(): Boolean {
        val distance = getCurrentDistanceBetweenPins()

        // A null distance, meaning either location is still unknown, counts as not allowed.
        val hasAllowedDistance = distance?.let { isValidDistanceToShowParentPin(it) } ?: false
        val isParentPinOverlapsChildPin = isParentPinOverlapsChildPin()

        return hasAllowedDistance && !isParentPinOverlapsChildPin
    }

    /**
     * The parent rectangle is built from its screen point and the 6 dp radius, the child's from
     * childPin and its point. If either point cannot be computed, the pins count as not
     * overlapping.
     */
    private fun isParentPinOverlapsChildPin(): Boolean {
        val parentPinRect = getParentScreenPoint()
                ?.let { pointsComparator.getPinRect(it, PARENT_PIN_RADIUS_PX) }

        val childPinRect = getChildScreenPoint()?.let { pointsComparator.getPinRect(childPin, it) }

        if (childPinRect != null && parentPinRect != null) {
            // Android's Rect.intersects counts only overlap with positive area, so rectangles that
            // merely share an edge do not hide the parent pin.
            return Rect.intersects(childPinRect, parentPinRect)
        }

        return false
    }

    private fun getParentScreenPoint(): ScreenPoint? {
        // Null when the parent location is unknown or no view is attached.
        return lastParentLocation?.let { view?.getScreenPoint(it) }
    }

    private fun getChildScreenPoint(): ScreenPoint? {
        return lastChildLocation?.let { view?.getScreenPoint(it) }
    }

    private fun getCameraScreenPoint(): ScreenPoint? {
        return lastCameraPos?.location?.let { view?.getScreenPoint(it) }
    }

    /**
     * @return True/false если текущий статус был рассчитан, иначе null
     */
    private fun isTwoPinsFocusAllowed(): Boolean? {
        // Null when either location is unknown, which updateFocusTwoPinsButtonAvailability treats
        // as "keep the current state".
        val distance = getCurrentDistanceBetweenPins()
        return distance?.let { isValidDistanceToShowTwoPinsFocusButton(distanceMeters = it) }
    }

    private fun getCurrentDistanceBetweenPins(): Float? {
        val childLocation = lastChildLocation ?: return null
        val parentLocation = lastParentLocation ?: return null

        // The returned distance is compared against the metre thresholds in the companion object.
        return distanceHelper.calcDistanceBetween(
            MapLocation(parentLocation.latitude, parentLocation.longitude),
            MapLocation(childLocation.latitude, childLocation.longitude)
        ).distance
    }

    /**
     * Нужно ли центрировать карту на ребенке, когда пришли новые координаты ребенка
     * Зависит от состояния кнопки и от того, первая ли это локация и пришла ли она в реальном времени
     */
    private fun isPinFollowingNeeded(locations: ChildLocations): Boolean {
        // Follows the child only in the FOCUS_PARENT_AND_CHILD state, and only for an update that
        // is neither the first location nor real-time.
        return currentButtonState == State.FOCUS_PARENT_AND_CHILD
            && !locations.isFirstLocation
            && !locations.isRealTime
    }

    override fun onMapIdleAfterCameraMoving(zoom: Int, cameraPosition: CameraPos) {
        // Stored before updateButtonState, which projects this position to find the camera's
        // screen point.
        lastCameraPos = cameraPosition
        // Re-enables the button that onCameraMove disabled.
        view?.setFocusButtonEnabled(true)

        updateButtonState() // Вычисляем новое состояние кнопки

        // родительская точка могла появиться или пропасть
        updateParentPinAvailability()

        // The popup check reads the cached isParentPinAllowed, which is recomputed just above.
        showYouHerePopupIfNeeded()
    }

    private fun showYouHerePopupIfNeeded() {
        // Requires the manager's permission, no popup already showing, and the cached parent-pin
        // flag with a resolvable screen point.
        if (youHereMarkerManager.shouldShowYouHereMarker()
            && !isYouHerePopupDisplayedNow
            && isParentPinOnScreenNow()
        ) {
            getParentScreenPoint()?.let {
                showYouHerePopup(it)
                // Marked as shown when the popup is scheduled, 200 ms before it actually appears.
                youHereMarkerManager.markAsShowed()
            }
        }
    }

    private fun isParentPinOnScreenNow(): Boolean {
        // Reads the cached flag, so it depends on updateParentPinAvailability having run first.
        return isParentPinAllowed == true && getParentScreenPoint() != null
    }

    override fun onCameraMove() {
        // The button stays disabled until onMapIdleAfterCameraMoving.
        view?.setFocusButtonEnabled(false)
        refreshYouHereMarker()
    }

    override fun onUpdateScreenCalled() {
        centerToChild()
    }

    override fun onButtonClicked() {
        // Records the state before any change. updateButtonState reverts to it when the camera is
        // centred on neither target.
        previousButtonState = currentButtonState

        // The onboarding click counts only if the hint is visible at that moment. The redisplay
        // then hides the hint and switches to the non-onboarding colours.
        if (!hasOnboardingFocusButtonClicked && isFocusHintShowedNow) {
            hasOnboardingFocusButtonClicked = true
            // сразу обновляем вид кнопки
            displayButtonState(currentButtonState)
        }

        when (currentButtonState) {
            State.FOCUS_CHILD -> {
                centerToChild()
            }
            State.FOCUS_PARENT_AND_CHILD -> {
                centerToChildAndParent()
            }
        }

        // The third argument is true when this click centred on the child alone.
        parentLocationAnalytics.trackFocusButtonClicked(
            lastParentLocation,
            lastChildLocation,
            currentButtonState == State.FOCUS_CHILD
        )
    }

    private fun centerToChild() {
        val location = lastChildLocation ?: return
        view?.setCenter(location)
    }

    private fun centerToChildAndParent() {
        val childLocation = lastChildLocation
        val parentLocation = lastParentLocation
        // Both locations are required. Otherwise the click does nothing to the camera.
        if (childLocation == null || parentLocation == null) return

        view?.setCenterBetweenLocations(
            location1 = parentLocation,
            location2 = childLocation
        )
    }

    override fun onLoaderVisibilityChanged(isLoaderVisible: Boolean) {
        // Hiding the button while loading keeps it from being clicked.
        view?.setFocusButtonVisibility(!isLoaderVisible)
    }

    /**
     * Показывает поповер "Вы тут" с небольшой задержкой
     */
    private fun showYouHerePopup(screenPoint: ScreenPoint) {
        // Clears everything pending on the shared handler, including a not-yet-shown focus hint
        // and an earlier popup's auto-hide.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            {
                view?.showYouHereMarker(screenPoint)

                // Hiding is scheduled 2000 ms after showing, so the popup lasts about 2.2 s from
                // scheduling.
                isYouHerePopupDisplayedNow = true
                autoHideYouHerePopup()
            },
            DELAY_SHOW_YOU_HERE_POPUP_MS
        )
    }

    private fun autoHideYouHerePopup() {
        handler.postDelayed(
            { hideYouHerePopup() },
            DELAY_HIDE_YOU_HERE_POPUP_MS
        )
    }

    private fun hideYouHerePopup() {
        // Makes repeated or late hide calls harmless.
        if (!isYouHerePopupDisplayedNow) {
            return
        }

        // Drops any other pending popup or hint message before hiding.
        handler.removeCallbacksAndMessages(null)
        view?.hideYouHereMarker()
        isYouHerePopupDisplayedNow = false
    }

    private fun updateButtonState() {
        val childPoint = getChildScreenPoint()
        val parentPoint = getParentScreenPoint()
        val centerPoint = getCameraScreenPoint()

        // Example: before the first click previousButtonState is null, so nothing changes. After a
        // click, with the pins 150 m apart and the child projected on screen, the check proceeds.
        val shouldProbablyDetermineButtonState = previousButtonState != null
                && isTwoPinsFocusButtonAllowed == true
                && childPoint != null

        if (!shouldProbablyDetermineButtonState) {
            return
        }

        // FOCUS_CHILD: if the camera sits on the child it switches to two-pin focus, if on the pin
        // midpoint it keeps the state, and otherwise it restores the state from before the last
        // click.
        when (currentButtonState) {
            // Определяем, стоит ли переключиться на FOCUS_PARENT_AND_CHILD.
            // Для этого нужно проверить, центрирована ли карта на ребенке
            State.FOCUS_CHILD -> {
                when {
                    pointsComparator.areEqual(
                        first = centerPoint,
                        second = childPoint
                    ) -> {
                        setAndDisplayButtonState(State.FOCUS_PARENT_AND_CHILD)
                    }
                    pointsComparator.arePointInLineCenter(
                        parentPoint,
                        childPoint,
                        centerPoint
                    ) -> {
                        // карта центрирована между пинами, состояние кнопки не меняем
                    }
                    else -> {
                        // Non-null here, because the guard above returned early when it was null.
                        previousButtonState?.let { setAndDisplayButtonState(it) }
                    }
                }
            }

            // Определяем, стоит ли переключиться на FOCUS_CHILD
            State.FOCUS_PARENT_AND_CHILD -> {
                // The mirror case: centred on the midpoint switches to FOCUS_CHILD, centred on the
                // child keeps the state, and anything else restores the pre-click state.
                when {
                    pointsComparator.arePointInLineCenter(
                        parentPoint,
                        childPoint,
                        centerPoint
                    ) -> {
                        setAndDisplayButtonState(State.FOCUS_CHILD)
                    }
                    pointsComparator.areEqual(
                        first = centerPoint,
                        second = childPoint
                    ) -> {
                        // карта центрирована на ребенке, состояние кнопки не меняем
                    }
                    else -> {
                        previousButtonState?.let { setAndDisplayButtonState(it) }
                    }
                }
            }
        }
    }

    private fun setAndDisplayButtonState(state: State) {
        currentButtonState = state
        displayButtonState(state)
    }

    private fun displayButtonState(state: State) {
        // Runs first so isFocusHintShowedNow is already cleared when the colours below are chosen.
        hideFocusHintIfAlreadyClicked()

        // FOCUS_CHILD is white on blue only while the hint shows. FOCUS_PARENT_AND_CHILD is white
        // on blue until the onboarding click, then black on white.
        val (iconResId, backgroundResId) = when (state) {
            State.FOCUS_CHILD -> {
                if (isFocusHintShowedNow) {
                    R.drawable.ic_pin_white to R.drawable.bg_button_blue_rounded
                } else {
                    R.drawable.ic_pin_black to R.drawable.bg_button_white_rounded
                }
            }
            State.FOCUS_PARENT_AND_CHILD -> {
                // Has the side effect of scheduling the onboarding hint.
                showFocusHintIfNotYet()

                if (hasOnboardingFocusButtonClicked) {
                    R.drawable.ic_pins_black to R.drawable.bg_button_white_rounded
                } else {
                    R.drawable.ic_pins_white to R.drawable.bg_button_blue_rounded
                }
            }
        }

        view?.setFocusButtonIcon(iconResId)
        view?.setFocusButtonBackground(backgroundResId)
    }

    private fun showFocusHintIfNotYet() {
        // Schedules only before the onboarding click, when no hint is visible and two-pin focus is
        // allowed.
        if (!hasOnboardingFocusButtonClicked
            && !isFocusHintShowedNow
            && isTwoPinsFocusButtonAllowed == true
        ) {
            parentLocationAnalytics.trackFocusButtonOnboardingStateShown()
            showFocusHintDelayed()
        }
    }

    private fun hideFocusHintIfAlreadyClicked() {
        if (hasOnboardingFocusButtonClicked) {
            view?.hideFocusButtonHint()
            isFocusHintShowedNow = false
        }
    }

    private fun showFocusHintDelayed() {
        handler.postDelayed(
            {
                // Checked when the callback runs, not when it was posted.
                if (isResumed) {
                    isFocusHintShowedNow = true
                    view?.showFocusButtonHint()
                }
            },
            DELAY_SHOW_FOCUS_HINT_MS
        )
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // Updates are stopped before the subscription is disposed, mirroring the order in
        // onResume.
        parentLocationInteractor.stopLocationUpdates()
        parentLocationDisposable?.dispose()
    }

    override fun onDetach() {
        // Pending handler callbacks may still run, but their view?. calls do nothing after this.
        view = null
    }

    private fun isValidDistanceToShowParentPin(distanceMeters: Float): Boolean {
        // Example: at 50 m the parent pin is allowed but two-pin focus is not, at 150 m both are
        // allowed, and at exactly 100 m only the pin is allowed.
        return distanceMeters > MIN_DISTANCE_BETWEEN_PINS_TO_SHOW_PARENT_METERS
                && distanceMeters < MAX_DISTANCE_BETWEEN_PINS_METERS
    }

    private fun isValidDistanceToShowTwoPinsFocusButton(distanceMeters: Float): Boolean {
        return distanceMeters > MIN_DISTANCE_BETWEEN_PINS_TO_SHOW_PARENT_FOCUS_METERS
                && distanceMeters < MAX_DISTANCE_BETWEEN_PINS_METERS
    }

    /**
     * The value is the action the next click performs, not where the camera currently is.
     */
    private enum class State {
        /**
         * Показывает кнопку центрирования на дочернем пине
         */
        FOCUS_CHILD,

        /**
         * Показывает кнопку центрирования между дочерним пином и пином родителя
         * Показывается только если расстояние между пинами больше
         * [MIN_DISTANCE_BETWEEN_PINS_TO_SHOW_PARENT_FOCUS_METERS] и меньше [MAX_DISTANCE_BETWEEN_PINS_METERS]
         */
        FOCUS_PARENT_AND_CHILD
    }
}
