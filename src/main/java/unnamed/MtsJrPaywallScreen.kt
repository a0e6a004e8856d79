/*
 * Shows the MTS Junior paywall sheet. The entry point gets its view model from Koin and collects
 * its action batches while the screen is started. On a successful outcome it dismisses the sheet,
 * then draws the content overload with the state, the dismiss handle and the event callbacks. The
 * content lets the user pick a monthly or a yearly plan.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.paywalls.common.R

@Composable
fun MtsJrPaywallScreen(dependencies: PaywallDependencies) {
    // parametersOf hands the screen's dependencies to the view model's Koin definition.
    val viewModel = koinViewModel<MtsJrPaywallViewModel> { parametersOf(dependencies) }
    val state = viewModel.viewState.collectAsState()
    val dismissible = dismissible()

    val actions = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        // Collection runs only while the lifecycle is at least STARTED and restarts after each
        // stop and start; LaunchedEffect(Unit) sets this up once per entry into composition.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate handles actions without a redispatch when the code is already on the
            // main thread.
            withContext(Dispatchers.Main.immediate) {
                actions.collect {
                    // Each emission is a batch of actions, handled in order.
                    it.forEach { action ->
                        when (action) {
                            is Outcome -> {
                                if (action == Outcome.Success) {
                                    // Dismissal runs in the composition's scope, so a stop that
                                    // cancels collection does not cut it short.
                                    scope.launch {
                                        dismissible.dismiss()
                                    }
                                }
                            }
                            is ContactsIntent -> scope.launch {

                            }
                        }
                    }
                }
            }
        }
    }

    MtsJrPaywallScreen(
        state = state.value,
        dismissible = dismissible,
        onEvent = viewModel.onEvent,
        onClose = viewModel.onCloseEvent,
    )
}

@Composable
fun MtsJrPaywallScreen(moduleOutput: PromoModuleOutput) {
}

/**
 * The MTS Junior paywall's content (the overload the screen calls; not in the first commit): its
 * title with the close, and the month's and the year's plans at their store prices.
 */
@Composable
fun MtsJrPaywallScreen(
    state: PaywallViewState,
    dismissible: DismissibleState,
    onEvent: (ClickEvent) -> Unit,
    onClose: (PaywallEvent2) -> Unit,
) {
    PaywallSheet(modeWide = false, expanded = true, dismissible = dismissible, onCloseEvent = onClose) {
        Column(Modifier.padding(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            MtsJrPaywallTitleView(onEvent)
            // A plan button stays disabled until its price is loaded; an empty monthPrice disables
            // it, and a loaded price fills the label's placeholder.
            Button({ onEvent(ClickEvent.OnMonthClick) }, Modifier.padding(horizontal = 32.dp), state.monthPrice.isNotEmpty()) {
                Text(stringResource(R.string.paywall_mts_jr_month, state.monthPrice))
            }
            Button({ onEvent(ClickEvent.OnYearClick) }, Modifier.padding(horizontal = 32.dp), state.yearPrice.isNotEmpty()) {
                Text(stringResource(R.string.paywall_mts_jr_year, state.yearPrice))
            }
        }
    }
}
