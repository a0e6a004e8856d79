/*
 * Answers whether offers can be shown: isAvailable returns the constant false, so every caller
 * sees offers as unavailable.
 */
package unnamed

import android.annotation.SuppressLint

@SuppressLint("CheckResult")
class OffersAvailability(
    private val offersProvider: OffersProvider,
    childrenInteractor: ChildrenInteractor,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val childrenUtils: ChildrenUtils,
    private val checker: ExperimentsChecker
) {

    fun isAvailable(): Boolean = false
}
