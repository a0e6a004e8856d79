package org.nordatra.sources.paywalls.container.internal.supercontainer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import org.koin.compose.koinInject
import unnamed.PaywallContainerState
import unnamed.PaywallDependencies
import unnamed.PaywallModeResolver

/**
 * The container's paywall screens under the container's title: the graph of all its destinations
 * (Navigation over NavItems, in PaywallSuperContainerKt), started at the screen the container's trigger
 * opens on (PaywallModeResolver's choice).
 */
@Composable
internal fun PaywallScreen(
    presenter: PaywallDependencies,
    paywallState: PaywallContainerState,
    localization: String,
) {
    val resolver = koinInject<PaywallModeResolver>()
    val start = remember { resolver.innerVariant(presenter.container.screenConfig.mode) }
    Box(modifier = Modifier.fillMaxSize().semantics { paneTitle = localization }) {
        Navigation(presenter, paywallState.navController, start)
    }
}
