package org.nordatra.subscriptionmanagement.domain

import org.nordatra.billing.domain.billingInformation.BillingInformation

class SubscriptionManagementInteractor {
    /**
     * Kept only in memory. It stays null until something assigns it.
     */
    var lastSelectedBillingInformation: BillingInformation? = null
}
