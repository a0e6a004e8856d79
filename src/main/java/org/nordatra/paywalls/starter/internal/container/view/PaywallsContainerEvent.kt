package org.nordatra.paywalls.starter.internal.container.view

/**
 * One-shot commands to the view, sent through a shared flow rather than state.
 */
sealed class PaywallsContainerEvent {
    object Dismiss : PaywallsContainerEvent()
}
