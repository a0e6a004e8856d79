/*
 * Backs the saved-card payment screen. When it is created, it asks the store for details of the
 * one SKU, and on success it replaces the title and price, which both start as the SKU itself. The
 * card block is mapped once from the context. Button clicks emit dismiss events on a shared flow
 * from the view model scope. The store subscription is disposed when the view model is cleared.
 */
package org.nordatra.billing.configurator.presentation.saved.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import org.nordatra.billing.configurator.presentation.saved.SavedCardFragmentContext
import org.nordatra.billing.configurator.presentation.saved.SavedCardMapper
import org.nordatra.billing.configurator.presentation.saved.view.DismissEvent
import org.nordatra.billing.configurator.presentation.saved.view.EventType
import org.nordatra.billing.configurator.presentation.saved.view.item.SavedCardBlock
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.billing.domain.external.StoreRepository

class SavedCardPayViewModel(
    fragmentContext: SavedCardFragmentContext,
    mapper: SavedCardMapper,
    storeRepository: StoreRepository
) : ViewModel(), SavedCardPayViewOutput {

    private val skuDetailsDisposable =
        storeRepository.getSkuDetails(listOf(fragmentContext.sku))
            .subscribe({ onSkuDetailsLoaded(it) }, { onSkuDetailsError(it) })

    override val dismissEventFlow = MutableSharedFlow<DismissEvent>()

    override val savedCardBlockFlow: MutableStateFlow<SavedCardBlock> =
        MutableStateFlow(mapper.transform(fragmentContext.savedCardMethod))
    override val titleFlow: MutableStateFlow<String> = MutableStateFlow(fragmentContext.sku)
    override val priceFlow: MutableStateFlow<String> = MutableStateFlow(fragmentContext.sku)

    private fun onSkuDetailsLoaded(skuDetailsList: List<AppSkuDetails>) {
        skuDetailsList.forEach {
            priceFlow.value = it.price
            // Keeps the text before the first " (", so "Gold (My App)" becomes "Gold". If the list
            // holds several entries, the last one wins.
            titleFlow.value = it.title.substringBefore(" (")
        }
    }

    private fun onSkuDetailsError(error: Throwable) {
        // Do nothing, default title is SKU.
    }

    override fun onPayButtonClicked() {
        // emit is a suspending call, hence the coroutine. This shared flow has no replay, so an
        // event emitted while nothing is collecting is lost.
        viewModelScope.launch { dismissEventFlow.emit(DismissEvent(EventType.PAY)) }
    }

    override fun onAnotherWayClicked() {
        viewModelScope.launch { dismissEventFlow.emit(DismissEvent(EventType.ANOTHER_PAYMENT)) }
    }

    override fun onCleared() {
        skuDetailsDisposable.dispose()
        super.onCleared()
    }

}
