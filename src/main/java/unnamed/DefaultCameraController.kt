package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.nordatra.app.R
import java.util.concurrent.TimeUnit

/**
 * The camera on the child alone (the old screen's "focus only child and update" strategy). The
 * focus button offers to centre the camera on the child while the pin is away from the camera's
 * centre, else to ask for a fresh state of the child (its icon turns while the request runs).
 */
open class DefaultCameraController(
    private val childStateProvider: ChildStateProvider,
) : MapCameraController {

    private enum class ButtonState { UPDATE, FOCUS }

    private val disposables = CompositeDisposable()
    protected var view: MapMainView? = null
        private set
    protected var lastLocation: ChildLocations? = null
        private set
    protected var lastCameraPosition: CameraPosition? = null
        private set
    private var isUpdateInProgress = false
    private var buttonState = ButtonState.UPDATE

    override fun attach(view: MapMainView) {
        this.view = view
    }

    override fun onMapReady() {
        view?.setIcon(R.drawable.ic_parent_activity_update_child)
        view?.setBackground2(R.drawable.bg_button_white_rounded)
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onLocationUpdated(location: ChildLocations, isCameraMoving: Boolean, cameraPosition: CameraPosition?) {
        lastCameraPosition = cameraPosition
        // The camera follows the pin for a later, not real-time fix at a new place; otherwise the
        // button is brought up to date. Saved after the check, which compares with the last fix.
        val previous = lastLocation
        if (previous != null && !location.isRealtime && location.location != previous.location) {
            view?.animateToLocation(location.location, true)
        } else if (!isCameraMoving) {
            updateButtonState(location)
        }
        lastLocation = location
    }

    override fun onCameraMoveStarted() {
        view?.setFocusButtonEnable(false)
    }

    override fun onCameraIdle(zoom: Int, cameraPosition: CameraPosition) {
        lastCameraPosition = cameraPosition
        view?.setFocusButtonEnable(true)
        lastLocation?.let { updateButtonState(it) }
    }

    override fun centerMap() {
        centerOnChildPin()
    }

    override fun centerOnChild(childId: String) {
        when (buttonState) {
            ButtonState.UPDATE -> requestUpdate(childId)
            ButtonState.FOCUS -> centerOnChildPin()
        }
    }

    override fun setLoaderVisible(isLoaderVisible: Boolean) {
        view?.setFocusButtonVisible(!isLoaderVisible)
        if (isLoaderVisible) view?.clearAnimation()
    }

    override fun detach() {
        disposables.clear()
        isUpdateInProgress = false
        view = null
    }

    private fun requestUpdate(childId: String) {
        // A tap during a running update, or while the locations come in real time, is ignored.
        if (isUpdateInProgress || lastLocation?.isRealtime == true) return
        isUpdateInProgress = true
        lastLocation?.let { updateButtonState(it) }
        // An error ends the update too; the turn lasts at least half a second.
        disposables.add(
            childStateProvider.requestUpdate(childId)
                .delay(UPDATE_DELAY_MS, TimeUnit.MILLISECONDS)
                .onErrorComplete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    isUpdateInProgress = false
                    lastLocation?.let { updateButtonState(it) }
                }
        )
    }

    private fun updateButtonState(location: ChildLocations) {
        val view = view ?: return
        val childPoint = view.getVisibleScreenPoint(location.location)
        val centerPoint = lastCameraPosition?.target?.let { view.getVisibleScreenPoint(it) }
        if (!isSamePoint(childPoint, centerPoint)) {
            view.clearAnimation()
            view.setIcon(R.drawable.ic_follow_location)
            buttonState = ButtonState.FOCUS
        } else {
            if (isUpdateInProgress) view.startLocationIconAnimation() else view.clearAnimation()
            view.setIcon(R.drawable.ic_parent_activity_update_child)
            buttonState = ButtonState.UPDATE
        }
    }

    private fun centerOnChildPin() {
        val location = lastLocation?.location ?: return
        view?.setCenter(location, false)
        view?.setIcon(R.drawable.ic_parent_activity_update_child)
        buttonState = ButtonState.UPDATE
    }

    private fun isSamePoint(first: ScreenPoint?, second: ScreenPoint?): Boolean =
        first != null && second != null &&
            Math.abs(first.x - second.x) <= SAME_POINT_PX && Math.abs(first.y - second.y) <= SAME_POINT_PX

    private companion object {
        const val UPDATE_DELAY_MS = 500L
        const val SAME_POINT_PX = 2
    }
}
