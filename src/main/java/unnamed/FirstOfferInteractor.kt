package unnamed

import kotlinx.coroutines.flow.StateFlow

/** The first-purchase offer: whether this parent may still get it. */
interface FirstOfferInteractor {
    fun isFirstOfferEligible(): Boolean

    /** The first offer's time left, then every change. */
    fun getTimeLeftFlow(): StateFlow<TimeLeft>
}
