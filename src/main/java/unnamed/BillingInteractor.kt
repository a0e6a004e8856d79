package unnamed

import org.nordatra.billing.domain.billingInformation.BillingInformation

/**
 * Billing state as the analytics and menus read it: the information filtered for the selected child.
 */
interface BillingInteractor {
    fun getFilteredBillingInformation(): BillingInformation

    /** A purchase the store has taken but not yet confirmed. */
    fun hasPendingPurchase(): Boolean

    /** The information as the store holds it, for every child. */
    fun getBillingInformation(): BillingInformation
}
