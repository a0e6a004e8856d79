package unnamed

import org.nordatra.billing.domain.billingInformation.BillingInformation

/**
 * Billing state as the analytics and menus read it: the information filtered for the selected child.
 */
interface BillingInteractor {
    fun getFilteredBillingInformation(): BillingInformation

    /** The information as the store holds it, for every child. */
    fun getBillingInformation(): BillingInformation
}
