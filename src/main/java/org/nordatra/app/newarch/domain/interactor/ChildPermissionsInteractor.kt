package org.nordatra.app.newarch.domain.interactor

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.nordatra.app.newarch.domain.mapper.LocationsModelMapper
import org.nordatra.base.utils.ext.onErrorRetryWithDelay
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.geo.consumer.api.GeoObserver

class ChildPermissionsInteractor(
    private val childrenInteractor: ChildrenInteractor,
    private val geoObserver: GeoObserver
) {

    companion object {
        private const val INTERVAL_MS = 500L
        /**
         * Passed as the retry count, with INTERVAL_MS as the delay between retries.
         */
        private const val MAX_FILTERED_ERRORS_COUNT = 18L
    }

    /**
     * Emits false and re-checks every INTERVAL_MS until the check passes, then emits true and
     * completes. Each false poll re-runs the forced update. An error left after the retries end
     * goes to the subscriber.
     */
    fun subscribeToGeoPermissionsGranted(childId: String): Observable<Boolean> {
        return Completable.fromCallable { childrenInteractor.forceUpdateOnlyLocationAndWarningsSync(childId) }
            .toSingleDefault(childrenInteractor.getChildById(childId) ?: throw RuntimeException("No child with id = $childId"))
            .flatMap { child ->
                val locationInfoModel = LocationsModelMapper.map(child)
                // With no coordinates there is nothing to push to the geo observer, so only the
                // permission check runs.
                if (locationInfoModel.coordinates.isEmpty()) {
                    Single.fromCallable { arePermissionsGranted(child) }
                } else {
                    geoObserver.setLocation(locationInfoModel)
                        .toSingleDefault(arePermissionsGranted(child))
                }
            }
            .toObservable()
            .onErrorRetryWithDelay(INTERVAL_MS, MAX_FILTERED_ERRORS_COUNT)
            .flatMap { permissionGranted ->
                if (permissionGranted) {
                    Observable.just(true)
                } else {
                    // poll again after a delay, emitting false meanwhile
                    Observable.timer(INTERVAL_MS, TimeUnit.MILLISECONDS)
                        .flatMap { subscribeToGeoPermissionsGranted(childId) }
                        .startWith(false)
                }
            }
    }

    /**
     * Granted when a last known location exists. Otherwise it is granted only if warnings were set
     * and neither geoDeviceOff nor geoAppOff is reported. A null response counts as no warnings.
     * This blocks the calling thread until the io lookup returns.
     */
    private fun arePermissionsGranted(child: Child): Boolean {
        val hasLocation = geoObserver.getLastKnownLocation().subscribeOn(Schedulers.io()).blockingGet() != null
        return if (!hasLocation) {
            if (child.warningsWereSet) {
                val warningsResponse = childrenInteractor.lastRawCoordAndWarnings()
                val warnings = warningsResponse?.result?.warnings.orEmpty()
                !warnings.contains("geoDeviceOff") && !warnings.contains("geoAppOff")
            } else {
                false
            }
        } else {
            true
        }
    }

}
