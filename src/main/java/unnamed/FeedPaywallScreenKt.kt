/*
 * Gets a FeedPaywallViewModel from Koin and renders FeedPaywallView from its state, sending UI
 * events back to the view model.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun FeedPaywallScreen(
  parameters: RouteCounts,
  moduleOutput: PromoModuleOutput,
) {
  // Koin passes both values to the view model's definition as injection parameters.
  val viewModel = koinViewModel<FeedPaywallViewModel> {
    parametersOf(parameters, moduleOutput)
  }
  // Recomposes each time viewState emits a new value.
  val state by viewModel.viewState.collectAsState()
  FeedPaywallView(
    state = state,
    eventHandler = viewModel::publishEvent,
  )
}
