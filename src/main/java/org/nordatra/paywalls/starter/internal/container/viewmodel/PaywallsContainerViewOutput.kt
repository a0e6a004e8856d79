package org.nordatra.paywalls.starter.internal.container.viewmodel

import kotlinx.coroutines.flow.Flow

import org.nordatra.paywalls.common.output.PaywallsModuleOutput
import org.nordatra.paywalls.starter.internal.container.view.PaywallsContainerEvent
import org.nordatra.paywalls.starter.internal.container.view.PaywallsContainerState

/**
 * Exposes read-only flows. The view model backs them with mutable ones it alone emits to.
 */
interface PaywallsContainerViewOutput : PaywallsModuleOutput {
    val events: Flow<PaywallsContainerEvent>
    val containerState: Flow<PaywallsContainerState>
}
