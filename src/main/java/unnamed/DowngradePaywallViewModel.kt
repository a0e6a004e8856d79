package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.nordatra.mvi.action.ViewActionEmitter
import org.nordatra.paywalls.common.R
import org.nordatra.paywalls.starter.internal.domain.PaywallsInteractor

/** What the downgrade paywall shows: the cheaper plan's price, and its title and text (the price marked in it). */
data class DowngradePaywallState(
    val price: String,
    val title: String,
    val description: Description,
) {
    /** The text, with the part from [left] to [right] marked. */
    data class Description(val text: String, val left: Int, val right: Int)
}

/**
 * The downgrade paywall, offered instead of cancelling a yearly subscription: the downgrade plan's
 * store price, its purchase through the paywalls' handler ([PaywallScreen]) and a close, which the
 * screen hands on as [Outcome.Success].
 */
internal class DowngradePaywallViewModel(
    private val handler: PaywallScreen,
    private val productsRepository: ProductsRepository,
    private val interactor: PaywallsInteractor,
    private val context: Context,
) : ViewModel() {

    private val paywallContext = PaywallContext(paywallType = PaywallType.DOWNGRADE_YEAR)
    private val product = ProductType.ProductId.DOWNGRADE_YEAR
    private val actions = ViewActionEmitter()
    private val mutableState = MutableStateFlow(stateFor(""))

    init {
        handler.initScreen(paywallContext, true, null)
        // A failed request leaves the price empty and the buy button disabled.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val sku = productsRepository.getProductSku(product)
            val price = interactor.getSkuDetails(listOf(sku)).firstOrNull { it.sku == sku }?.price.orEmpty()
            mutableState.value = stateFor(price)
            handler.trackPricesLoaded(paywallContext, PricesContext(price), price)
        }
    }

    fun state(): StateFlow<DowngradePaywallState> = mutableState

    fun events(): Flow<ActionBatch> = actions

    /** Buys the downgrade plan. */
    fun primaryAction(): () -> Unit = {
        val price = mutableState.value.price
        handler.startPurchase(paywallContext, product, PaywallAnalyticsParams(BillingPeriod.YEAR), PricesContext(price, price))
    }

    /** Closes the paywall. */
    fun secondaryAction(): () -> Unit = { actions.emit(Outcome.Success) }

    private fun stateFor(price: String): DowngradePaywallState {
        val text = context.getString(R.string.paywall_downgrade_description, price)
        val left = text.indexOf(price).coerceAtLeast(0)
        return DowngradePaywallState(
            price = price,
            title = context.getString(R.string.paywall_downgrade_title),
            description = DowngradePaywallState.Description(text, left, left + price.length),
        )
    }
}
