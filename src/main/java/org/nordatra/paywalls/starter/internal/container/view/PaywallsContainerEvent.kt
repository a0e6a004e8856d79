package org.nordatra.paywalls.starter.internal.container.view

import unnamed.PaywallResult

/**
 * One-shot commands to the view, sent through a shared flow rather than state.
 */
sealed class PaywallsContainerEvent {
    /** Closes the container with the result it publishes. */
    class Close(val result: PaywallResult) : PaywallsContainerEvent()
}
