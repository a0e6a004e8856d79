package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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

/**
 * The engaging success's functions (its "more"), over the first commit's EngagingSuccessFunctionsViewModel (written
 * from its state and events: no file of the first commit holds the screen): its title, the function shown of the
 * bought plan's, the premium icon's switch on its page, a button that goes on to the next, a cross and the system back
 * (to the function before). The view model's
 * close ends in its [Outcome.Success]; once dismissed, the close delegate hands the purchase to the container.
 */
@Composable
internal fun EngagingSuccessFunctionsScreen(dependencies: AppDependencies, parameters: EngagingSuccessFunctionsParameters) {
    val viewModel = koinViewModel<EngagingSuccessFunctionsViewModel> { parametersOf(dependencies, parameters) }
    val state by viewModel.viewState.collectAsState()
    val dismissible = dismissible()
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                viewModel.actions.collect { batch ->
                    batch.forEach { if (it == Outcome.Success) scope.launch { dismissible.dismiss() } }
                }
            }
        }
    }
    if (dismissible.dismissState.value) {
        LaunchedEffect(Unit) {
            viewModel.onCloseEvent(PaywallEvent2.CloseReasonEvent(CloseReason.Auto))
            dependencies.navigator.close()
        }
    }
    // The system back steps back to the function before, and from the first leaves the screen.
    BackHandler { viewModel.onCloseEvent(PaywallEvent2.OnSystemBackClick) }
    FunctionsContent(state, viewModel.onEvent)
}

@Composable
private fun FunctionsContent(state: FunctionsState, onEvent: (UiEvent2) -> Unit) {
    Column(Modifier.fillMaxSize().background(Color.White).padding(16.dp)) {
        PaywallCloseButton(onClose = { onEvent(UiEvent2.OnCrossClick) })
        Text(stringResource(R.string.paywalls_engaging_success_functions_title), color = Color.Black)
        Text(stringResource(R.string.paywalls_engaging_success_functions_step, state.index + 1, state.count), color = Color.Black)
        if (state.actionKeys[state.index] == FunctionsState.FunctionType.PREMIUM_ICON) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.paywalls_engaging_success_functions_premium_icon), color = Color.Black)
                Switch(checked = state.isPremium, onCheckedChange = { onEvent(UiEvent2.OnPremiumIconSwitch) })
            }
        }
        Spacer(Modifier.weight(1f))
        PaywallButton(style = PaywallButtonStyle.DEFAULT_BLUE, onClick = { onEvent(UiEvent2.OnButtonClick) }, text = stringResource(R.string.paywalls_plain_screen_done))
    }
}
