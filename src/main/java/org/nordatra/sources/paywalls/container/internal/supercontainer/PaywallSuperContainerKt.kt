/*
 * Hosts the paywall navigation graph and the success snackbar. Navigation fills the screen with a
 * NavHost that starts at the given route and registers a destination for every NavItems entry,
 * each built by toRoute from the shared dependencies. SnackbarScreen watches the view model's
 * viewState and draws a message box only while shown is true. Closing the box sends
 * MessageBoxClosedAction back to the view model, which clears shown, so the box disappears on the
 * next recomposition.
 */
package org.nordatra.sources.paywalls.container.internal.supercontainer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR
import unnamed.PaywallDependencies as Dependencies
import unnamed.MessageBox
import unnamed.MessageBoxStyle
import unnamed.SubscriptionOfferType as NavItems
import unnamed.snackbarPlacement
import unnamed.toRoute

@Composable
internal fun Navigation(
    dependencies: Dependencies,
    navController: NavHostController,
    route: String
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The route argument becomes the start destination, so it has to match one of the routes
        // registered in the builder below.
        NavHost(
            navController = navController,
            startDestination = route,
            builder = {
                // Registers one composable destination per navigation item
                NavItems.entries
                    .map { dest -> dest.toRoute(dependencies) }
                    .forEach { destination ->
                        composable(
                            destination.route,
                            destination.arguments,
                            destination.deepLinks,
                            destination.enterTransition,
                            destination.exitTransition,
                            destination.popEnterTransition,
                            destination.popExitTransition,
                            destination.content,
                        )
                    }
            },
        )
    }
}

@Composable
internal fun SnackbarScreen(viewModel: PaywallSuperContainerViewModel) {
    // viewState is collected as Compose state, so each change to it recomposes this function.
    val snackbar by viewModel.viewState.collectAsState()

    // When shown is false, nothing is drawn and the string resource is not looked up.
    if (snackbar.shown) {
        Box(modifier = Modifier.snackbarPlacement(), contentAlignment = Alignment.TopStart) {
            val title = stringResource(R.string.paywalls_engaging_success_snackbar)

            // The final lambda dispatches MessageBoxClosedAction, which sets shown to false in the
            // view model and so removes this box.
            MessageBox(
                title,
                MessageBoxStyle.Standard(),
                TenetR.drawable.ic_24_ok,
                true,
                { viewModel.onEvent(PaywallUiAction.MessageBoxClosedAction) },
            )
        }
    }
}
