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
fun MtsJrPaywallScreen(dependencies: PaywallDependencies) {
    // parametersOf hands the dependencies to the view model's Koin definition.
    val viewModel = koinViewModel<MtsJrPaywallViewModel> { parametersOf(dependencies) }
    val state = viewModel.viewState.collectAsState()
    val dismissible = rememberDismissible()

    val actions = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so it starts once per composition; repeatOnLifecycle pauses collection below
    // STARTED and resumes on return.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Immediate dispatch handles actions without a re-post when already on the main
            // thread.
            withContext(Dispatchers.Main.immediate) {
                actions.collect {
                    it.forEach { action ->
                        when (action) {
                            is PaywallAction -> {
                                // Only Success dismisses; other paywall actions are ignored.
                                if (action == PaywallAction.Success) {
                                    // The composition scope keeps dismissal running even if
                                    // lifecycle collection stops.
                                    scope.launch {
                                        dismissible.dismiss()
                                    }
                                }
                            }
                            is UiAction -> scope.launch {

                            }
                        }
                    }
                }
            }
        }
    }

    // getPrices() runs on every recomposition.
    MtsJrPaywallScreen(
        products = dependencies.pricesProvider.getPrices(),
        state = state.value,
        dismissible = dismissible,
        onEvent = viewModel.onEvent,
        onClose = viewModel.onClose,
    )
}

@Composable
fun MtsJrPaywallScreen(moduleOutput: PromoModuleOutput) {
}
