package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The promo popup's clicks (SecondPromoPopupViewModel): the offer and its button buy, the cross closes. */
sealed interface PromoBannerAction {
    data object OfferClick : PromoBannerAction
    data object PurchaseClick : PromoBannerAction
    data object CloseClick : PromoBannerAction
}

/**
 * The promo popup, the container's start for a trigger from a source (a push, a promo action; the graph's
 * PromoPopupScreen, written from its call): the plan's title, the introductory month's price, the price after it,
 * the promotion's time left and the buy button, over SecondPromoPopupViewModel. As on the regular paywall, the view
 * model's close ends in its [Outcome.Success]; once dismissed, the close delegate hands the stored result on.
 */
@Composable
fun PromoPopupScreen(dependencies: AppDependencies) {
    val viewModel = koinViewModel<SecondPromoPopupViewModel> { parametersOf(dependencies) }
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
    PromoPopupView(state, viewModel.onNewEvent)
}

@Composable
private fun PromoPopupView(state: PromoViewState, onEvent: (PromoBannerAction) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PaywallCloseButton(onClose = { onEvent(PromoBannerAction.CloseClick) })
        Text(state.tariffTitle, style = MaterialTheme.typography.headlineSmall)
        if (state.sale.isNotEmpty()) Text(state.sale)
        Text(state.priceWithDiscount, style = MaterialTheme.typography.titleMedium)
        state.fullPriceYearText?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        Text(with(state.timerState) { "$hours:$minutes:$seconds" })
        PaywallButton(style = PaywallButtonStyle.DEFAULT_BLUE, onClick = { onEvent(PromoBannerAction.PurchaseClick) }, text = state.buttonText)
    }
}
