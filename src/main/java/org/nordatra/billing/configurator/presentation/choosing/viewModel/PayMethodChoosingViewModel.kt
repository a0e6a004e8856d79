/*
 * Backs the payment-method choosing screen: it builds the list from the fragment context, tracks
 * the chosen index, shows the store price and emits a dismiss event carrying that index. With the
 * saved-pay experiment active, the buttons are shown and a tap only rebuilds the list around the
 * new index, so dismissal waits for onButtonClicked. Otherwise a tap dismisses at once. The store
 * subscription starts at construction and is disposed in onCleared.
 */
package org.nordatra.billing.configurator.presentation.choosing.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.billing.configurator.presentation.choosing.PayMethodChoosingFragmentContext
import org.nordatra.billing.configurator.presentation.choosing.list.PayMethodMapper
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodChoosingItem
import org.nordatra.billing.configurator.presentation.choosing.view.DismissEvent
import org.nordatra.billing.domain.external.StoreRepository

class PayMethodChoosingViewModel(
    private val fragmentContext: PayMethodChoosingFragmentContext,
    storeRepository: StoreRepository,
    private val mapper: PayMethodMapper,
    private val savedPayExperiment: AddSavedPayMethodExperiment,
) : ViewModel(), PayMethodChoosingViewOutput {

    /**
     * Starts at 0, so the first list and a dismiss without any tap both use index 0.
     */
    private var internalChosenIndex: Int = 0

    private val skuDetailsDisposable =
        storeRepository.getSkuDetails(listOf(fragmentContext.sku))
            .subscribe({
                // Each returned detail writes its price to the flow in turn, so the last one wins.
                // Errors are dropped and the price keeps its initial value.
                it.map {
                    _priceFlow.value = it.price
                }
            }, {
            })

    private val _isButtonsVisibleFlow = MutableStateFlow(savedPayExperiment.isExperimentActive())
    override val isButtonsVisibleFlow: Flow<Boolean> = _isButtonsVisibleFlow

    private val _itemsFlow: MutableStateFlow<List<PayMethodChoosingItem>> = MutableStateFlow(
        mapper.transform(
            fragmentContext.savedCards,
            fragmentContext.availableMethods,
            internalChosenIndex
        )
    )
    override val itemsFlow: Flow<List<PayMethodChoosingItem>> = _itemsFlow

    private val _dismissEventFlow = MutableSharedFlow<DismissEvent>()
    override val dismissEventFlow: Flow<DismissEvent> = _dismissEventFlow

    /**
     * Seeded with the sku string itself until the store reports a price.
     */
    private val _priceFlow = MutableStateFlow(fragmentContext.sku)
    override val priceFlow: Flow<String> = _priceFlow

    override fun onPayMethodClicked(index: Int) {
        internalChosenIndex = index
        if (savedPayExperiment.isExperimentActive()) {
            _itemsFlow.value = mapper.transform(
                fragmentContext.savedCards,
                fragmentContext.availableMethods,
                index
            )
        } else {
            onButtonClicked()
        }
    }

    override fun onButtonClicked() {
        // Emits inside a coroutine because emit suspends. With no replay or buffer, an event sent
        // while nothing collects is lost.
        viewModelScope.launch {
            _dismissEventFlow.emit(DismissEvent(selectedMethodIndex = internalChosenIndex))
        }
    }

    override fun onCleared() {
        skuDetailsDisposable.dispose()
        super.onCleared()
    }
}
