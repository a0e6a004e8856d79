package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.sources.billing.purchase.internal.screens.choosemethod.ChooseMethodResult

/**
 * The payment method choice: lists [parameters]' methods; a tapped method is the result, and the
 * sheet closed without one gives [ChooseMethodResult.Closed].
 */
class PurchaseChooseMethodViewModel(
    private val parameters: ProductPurchaseParams,
    private val analytics: PaymentScreenAnalytics,
    resourcesProvider: ResourcesProvider,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    val viewState: ViewStateHolder<ChooseMethodViewState> by savedStateHandle.savedState(
        ChooseMethodViewState(
            items = parameters.methods.mapIndexed { index, method ->
                ChooseMethodItem(
                    id = index,
                    title = if (method is PaymentOption.Store) resourcesProvider.getString(method.nameResId) else method.name,
                    iconRes = (method as? PaymentOption.Store)?.iconResId,
                    iconUrl = method.iconUrl(),
                )
            },
            // The hidden pay button is a guess: a tapped method is the choice.
            isButtonVisible = false,
            priceOnButton = parameters.productPrice,
        )
    )

    val viewEvents: ViewActionEmitter by emitter()

    private var isChosen by savedStateHandle.state(false)

    init {
        analytics.trackPaymentMethodShown(parameters)
    }

    val onAction: (ChooseMethodAction) -> Unit by eventHandler { action: ChooseMethodAction ->
        when (action) {
            is ChooseMethodAction.Select -> {
                val method = parameters.methods.getOrNull(action.id) ?: return@eventHandler
                isChosen = true
                analytics.trackPaymentMethodChosen(parameters, method)
                viewEvents.emit(ChooseMethodState.DefaultChooseMethodState(ChooseMethodResult.Chosen(method)))
            }
            ChooseMethodAction.Cancel -> viewEvents.emit(ChooseMethodState.DefaultChooseMethodState(ChooseMethodResult.Closed))
            ChooseMethodAction.Dismiss -> if (!isChosen) analytics.trackPaymentMethodClose(parameters)
        }
    }

    private fun PaymentOption.iconUrl(): String? = when (this) {
        is PaymentOption.Browser -> iconUrl
        is PaymentOption.Sbp -> iconUrl
        is PaymentOption.SavedCard -> iconUrl
        is PaymentOption.WebPay -> iconUrl
        else -> null
    }.takeIf { !it.isNullOrEmpty() }
}
