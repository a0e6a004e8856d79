/*
 * Immutable snapshot of the paywall details screen: formatted prices, discount text, first-day
 * flag and slide order.
 */
package org.nordatra.paywalls.details.viewmodel

import org.nordatra.paywalls.details.slide.PaywallDetailsSlide

internal class PaywallDetailsState(
    val monthPrice: String,
    val yearPrice: String,
    val discountValue: String,
    val isFirstDay: Boolean,
    val slides: List<PaywallDetailsSlide>,
)
