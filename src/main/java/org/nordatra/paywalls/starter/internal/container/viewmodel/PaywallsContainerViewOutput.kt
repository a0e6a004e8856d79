package org.nordatra.paywalls.starter.internal.container.viewmodel

import kotlinx.coroutines.flow.Flow

import org.nordatra.paywalls.common.output.PaywallsModuleOutput
import org.nordatra.paywalls.starter.internal.container.view.PaywallsContainerEvent
import org.nordatra.paywalls.starter.internal.container.view.PaywallsContainerState
import unnamed.PaywallsContainerState as ContainerViewState

/**
 * Exposes read-only flows. The view model backs them with mutable ones it alone emits to.
 */
interface PaywallsContainerViewOutput : PaywallsModuleOutput {
    val events: Flow<PaywallsContainerEvent>
    val containerState: Flow<PaywallsContainerState>

    /** The container state as the container view draws it. */
    fun states(): Flow<ContainerViewState>

    /** Whether the system bars are drawn light (dark icons) over the paywall. */
    fun lightSystemBars(): Flow<Boolean>

    /** Whether the progress overlay covers the paywall (while a purchase runs). */
    fun progressVisible(): Flow<Boolean>

    /** A tap outside the paywall. */
    fun onOutsideClick()
}
