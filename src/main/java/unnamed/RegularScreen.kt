package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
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

/**
 * The regular paywall, the container's start destination (the graph's RegularScreen, written from
 * its call): the plan's functions, the month's and the year's buy buttons and a close. The view
 * model's close ends in its [Outcome.Success]; once dismissed, the close delegate hands the stored
 * result to the container, which closes.
 */
@Composable
fun RegularScreen(dependencies: AppDependencies) {
    val viewModel = koinViewModel<RegularViewModel> { parametersOf(dependencies) }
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
    RegularView(state, viewModel.onEvent)
}

@Composable
private fun RegularView(state: SuccessCaseState, onEvent: (RegularEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.paywall_regular_title), style = MaterialTheme.typography.headlineSmall)
        state.generalSection.forEach { Text(stringResource(it), style = MaterialTheme.typography.bodyMedium) }
        RegularBuyingButton(model = state.offer.month, theme = ButtonVariant2.DEFAULT) { onEvent(RegularEvent.Month) }
        RegularBuyingButton(model = state.offer.year, theme = ButtonVariant2.BLUE) { onEvent(RegularEvent.Year) }
        TextButton(onClick = { onEvent(RegularEvent.Cross) }) {
            Text(stringResource(R.string.paywall_regular_close))
        }
    }
}
