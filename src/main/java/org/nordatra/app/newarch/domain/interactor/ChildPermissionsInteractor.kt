package org.nordatra.app.newarch.domain.interactor

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.nordatra.base.utils.ext.onErrorRetryWithDelay
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor

/**
 * The geo SDK's observer (GeoObserver), into whose store the first commit writes the child's locations before
 * reading its last known one back, is not in the build (its graph and network library are missing): the store
 * would answer with the location just written, so the child's own location stands for its answer, as the parent
 * screen decides it.
 */
class ChildPermissionsInteractor(
    private val childrenInteractor: ChildrenInteractor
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
            .toSingle { childrenInteractor.getChildById(childId) ?: throw RuntimeException("No child with id = $childId") }
            .map { child ->
                arePermissionsGranted(child, child.hasLocation())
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
     */
    private fun arePermissionsGranted(child: Child, hasLocation: Boolean): Boolean {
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
