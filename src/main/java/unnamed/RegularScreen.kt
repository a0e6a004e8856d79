package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.paywalls.common.R
import org.nordatra.paywalls.starter.PaywallsSkuProvider
import org.nordatra.paywalls.starter.internal.domain.ActivityResultCallbackProvider
import org.nordatra.paywalls.starter.internal.domain.PaywallsInteractor
import org.nordatra.paywalls.starter.internal.navigation.PaywallsRouter

/**
 * The regular paywall, the container's start destination: the month's price from the store, a buy
 * button and a close. A purchase the store refuses closes the paywall onto the payment-failed sheet.
 */
@Composable
internal fun RegularScreen(dependencies: PaywallDependencies) {
    val viewModel = koinViewModel<RegularViewModel>() {
        parametersOf(dependencies)
    }
    val state by viewModel.state.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.paywall_regular_title), style = MaterialTheme.typography.headlineSmall)
        if (state.progress) {
            CircularProgressIndicator()
        } else {
            Button(onClick = viewModel::onBuyClicked, enabled = state.price.isNotEmpty()) {
                Text(stringResource(R.string.paywall_regular_buy, state.price))
            }
        }
        TextButton(onClick = viewModel::onCloseClicked) {
            Text(stringResource(R.string.paywall_regular_close))
        }
    }
}

internal class RegularViewModel(
    private val dependencies: PaywallDependencies,
    private val interactor: PaywallsInteractor,
    private val resultCallbackProvider: ActivityResultCallbackProvider,
    private val router: PaywallsRouter,
    skuProvider: PaywallsSkuProvider,
) : ViewModel() {

    data class State(val price: String = "", val progress: Boolean = false)

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> get() = mutableState

    private val sku = skuProvider.getMonthSku()

    private val referrer: String get() = dependencies.container.screenConfig.referrer

    init {
        // A failed request leaves the price empty and the buy button disabled.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val details = interactor.getSkuDetails(listOf(sku)).firstOrNull { it.sku == sku }
            mutableState.value = mutableState.value.copy(price = details?.price.orEmpty())
        }
    }

    fun onBuyClicked() {
        // A purchase that fails (the store refuses it, or no screen can pay) closes the paywall and
        // opens the payment-failed sheet for the same product.
        val handler = CoroutineExceptionHandler { _, _ ->
            mutableState.value = mutableState.value.copy(progress = false)
            close(CloseResult.ReasonResult(DismissSource.AUTO))
            router.goToBuyOnSite(sku, referrer)
        }
        viewModelScope.launch(handler) {
            mutableState.value = mutableState.value.copy(progress = true)
            (dependencies.navigator.activity as? ActivityResultCallback)?.let(resultCallbackProvider::attach)
            interactor.buy(sku, mapOf("referrer" to referrer, "product" to "month"))
            mutableState.value = mutableState.value.copy(progress = false)
            close(CloseResult.PurchaseResult(isPremium = false))
            router.goToSuccessScreen("regular", false, referrer)
        }
    }

    fun onCloseClicked() = close(CloseResult.ReasonResult(DismissSource.CROSS))

    private fun close(result: CloseResult) {
        dependencies.container.onResult(result)
        dependencies.navigator.close()
    }
}
