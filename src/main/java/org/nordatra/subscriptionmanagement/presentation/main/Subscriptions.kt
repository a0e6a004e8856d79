/*
 * One combined snapshot of license, minutes and remaining seconds. Data-class equality lets the
 * presenter skip repeated snapshots.
 */
package org.nordatra.subscriptionmanagement.presentation.main

import org.nordatra.billing.domain.billingInformation.BillingInformation

internal data class Subscriptions(
    val license: BillingInformation,
    val minutes: BillingInformation,
    val secondsLeft: Int
)
