/*
 * Holds the container's referrer, day mode and paywall type, the state the view model publishes
 * and maps for drawing.
 */
package org.nordatra.paywalls.starter.internal.container.view

import org.nordatra.paywalls.starter.internal.container.fragments.PaywallType
import org.nordatra.paywalls.starter.internal.container.fragments.PaywallsContainerType

class PaywallsContainerState(
    val referrer: String,
    val containerType: PaywallsContainerType,
    val paywallType: PaywallType,
)
