package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The MTS Junior paywall's parts (written from MtsJrPaywallViewModel's calls: not in the first commit). */
object PaywallContracts {

    /** The paywall's state and its buttons' price texts from the store's month and year products. */
    class MapperPlans {
        fun createPaywallState(productMonth: Product? = null, productYear: Product? = null) =
            PaywallViewState(productMonth?.price.orEmpty(), productYear?.price.orEmpty())

        fun buttonTexts(productMonth: Product?, productYear: Product?): List<String> =
            listOfNotNull(productMonth?.price, productYear?.price)
    }
}

/**
 * What the MTS Junior paywall shows: the month's and the year's store prices (empty until loaded); the second day's
 * premium paywall shows its [plans] (written from PremiumAllSecondDayViewModel's calls), a plan without a price with
 * [loadingInfo] in its place.
 */
@Parcelize
data class PaywallViewState(
    val monthPrice: String = "",
    val yearPrice: String = "",
    val loadingInfo: String = "",
    val plans: List<PremiumPlan> = emptyList(),
) : Parcelable
