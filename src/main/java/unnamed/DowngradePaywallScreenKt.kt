/*
 * Builds the downgrade paywall screen around a Koin view model created with the app dependencies
 * as its parameter. The view model supplies state, batches of events and two actions. State is
 * collected as Compose state and passed with the promo module output to DowngradePaywallContent.
 * Event batches are handled only while the lifecycle is at least STARTED, and a successful Outcome
 * calls dismiss() on the dismissible.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun DowngradePaywallScreen(
    parameters: MinutesSubscriptionState,
    moduleOutput: PromoModuleOutput,
) {
    // Renders nothing.
}

@Composable
fun DowngradePaywallScreen(dependencies: AppDependencies) {
    // Koin scopes the instance to the current ViewModelStoreOwner, so recomposition reuses it
    // instead of building a new one.
    val viewModel = koinViewModel<DowngradePaywallViewModel>(
        parameters = { parametersOf(dependencies) },
    )
    val state = viewModel.state().collectAsState()
    val dismissible = dismissible()
    val events = viewModel.events()
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        // Collection is cancelled when the lifecycle drops below STARTED and restarts on return,
        // so no events are handled while the screen is stopped.
        lifecycleOwner.lifecycle.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
            // Main.immediate runs handlers without re-dispatching when collection is already on
            // the main thread.
            withContext(Dispatchers.Main.immediate) {
                events.collect { events ->
                    events.forEach { event ->
                        when (event) {
                            is Outcome -> {
                                // Only Success leads to dismissal, and any other Outcome is
                                // ignored.
                                if (event == Outcome.Success) {
                                    // This runs in the composition's scope, so dismissal is not
                                    // cancelled when the lifecycle-bound collector stops.
                                    scope.launch { dismissible.dismiss() }
                                }
                            }

                            is ContactsIntent -> {
                                scope.launch { }
                            }
                        }
                    }
                }
            }
        }
    }

    // Reading state.value here makes the content recompose on each new state.
    DowngradePaywallContent(
        dependencies.promoModule().output(),
        state.value,
        dismissible,
        viewModel.primaryAction(),
        viewModel.secondaryAction(),
    )
}
