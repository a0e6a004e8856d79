package org.nordatra.paywalls.common

import org.nordatra.billing.domain.external.AppSkuDetails

/** The store's details (prices) of the paywall's products. */
interface PaywallsSkuDetailsProvider {
    suspend fun getSkuDetails(skus: List<String>): List<AppSkuDetails>
}
