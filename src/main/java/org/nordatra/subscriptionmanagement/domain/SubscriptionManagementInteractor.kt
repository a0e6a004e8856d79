/*
 * Holds the last selected BillingInformation in memory, so it lasts only as long as this instance,
 * and null means nothing is selected.
 */
package org.nordatra.subscriptionmanagement.domain

import org.nordatra.billing.domain.billingInformation.BillingInformation

class SubscriptionManagementInteractor {
    private var lastSelectedBillingInformation: BillingInformation? = null

    fun getLastSelectedBillingInformation(): BillingInformation? = lastSelectedBillingInformation

    fun setLastSelectedBillingInformation(billingInformation: BillingInformation?) {
        lastSelectedBillingInformation = billingInformation
    }
}
