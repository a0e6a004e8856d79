package unnamed

import android.location.Location
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The camera with the parent's own place beside the child's (the old screen's "focus parent and
 * child" strategy): the parent's location is tracked while the screen is resumed, and while the
 * two are between 100 m and 100 km apart a tap on the focus button shows both pins; the next tap
 * goes back to the child alone.
 */
class WithParentCameraController(
    childStateProvider: ChildStateProvider,
    private val parentLocationInteractor: SettingsDependency,
) : DefaultCameraController(childStateProvider) {

    private var parentLocation: MapLocation? = null
    private var parentLocationDisposable: Disposable? = null
    private var isBothShown = false

    override fun onResume() {
        super.onResume()
        parentLocationDisposable?.dispose()
        parentLocationDisposable = parentLocationInteractor.observeParentLocation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { parentLocation = MapLocation(it.latitude, it.longitude) },
                { Timber.d(it, "Error while observing parent location") }
            )
        parentLocationInteractor.startTracking()
    }

    override fun onPause() {
        parentLocationInteractor.stopTracking()
        parentLocationDisposable?.dispose()
        parentLocationDisposable = null
        super.onPause()
    }

    override fun centerOnChild(childId: String) {
        val parent = parentLocation
        val child = lastLocation?.location
        if (isBothShown || parent == null || child == null || !isFarEnough(parent, child)) {
            isBothShown = false
            super.centerOnChild(childId)
            return
        }
        isBothShown = true
        view?.setCenterBetweenLocations(parent, child, false)
    }

    override fun detach() {
        parentLocationDisposable?.dispose()
        parentLocationDisposable = null
        super.detach()
    }

    private fun isFarEnough(parent: MapLocation, child: MapLocation): Boolean {
        val distance = FloatArray(1)
        Location.distanceBetween(parent.latitude, parent.longitude, child.latitude, child.longitude, distance)
        return distance[0] > MIN_DISTANCE_METERS && distance[0] < MAX_DISTANCE_METERS
    }

    private companion object {
        const val MIN_DISTANCE_METERS = 100f
        const val MAX_DISTANCE_METERS = 100_000f
    }
}
