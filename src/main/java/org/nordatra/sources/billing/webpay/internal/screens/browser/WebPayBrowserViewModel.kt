/*
 * Drives the web payment step. On creation it resolves the product, asks the interactor for a
 * payment order, and emits either an OpenUrlEvent with the order URL or a ResultEvent carrying a
 * failure. The work runs once per view model in viewModelScope, so it is cancelled when the model
 * is cleared. Later, a PaymentCancelled action from the fragment is turned into a CanceledByUser
 * failure result.
 */
package org.nordatra.sources.billing.webpay.internal.screens.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.InAppBuyError
import unnamed.PaymentResult2 as PaymentResult
import unnamed.ProductPurchase
import unnamed.PurchaseProduct
import unnamed.ViewActionEmitter
import unnamed.WebPayInternalInteractor
import unnamed.eventHandler
import unnamed.viewActionEmitter

internal class WebPayBrowserViewModel(
    private val parameters: ProductPurchase,
    private val interactor: WebPayInternalInteractor
) : ViewModel() {

    val actions: ViewActionEmitter by viewActionEmitter()

    /**
     * Maps each user action to an event on actions; the fragment reacts to the ResultEvent it
     * yields.
     */
    val onNewEvent: (BrowserAction) -> Unit by eventHandler { it: BrowserAction ->
        when (it) {
            is BrowserAction.PaymentCancelled -> actions.emit(
                BrowserEvent.ResultEvent(
                    PaymentResult.WebPayFailure(
                        InAppBuyError.CanceledByUser()
                    )
                )
            )
        }
    }

    init {
        viewModelScope.launch {
            // This is null when the purchase carries no upgrade data.
            val licenseId = parameters.upgradeData?.contractId
            // Looks the product up by its sku when the parameters do not carry it resolved
            val product = if (parameters.skuDetails is PurchaseProduct) {
                parameters.skuDetails as PurchaseProduct
            } else {
                interactor.getProduct(parameters.skuDetails.storeId, parameters.productGroup)
            }
            // Either path may yield null. return@launch ends only this coroutine, so no order is
            // requested.
            if (product == null) {
                actions.emit(BrowserEvent.ResultEvent(PaymentResult.WebPayFailure(buildSkuNotFound())))
                return@launch
            }

            val order = interactor.getPaymentOrder(product, licenseId, parameters.purchaseAmount, parameters.paramsForOrder)
            // A null order becomes a PurchaseFailed result instead of a page to open.
            if (order == null) {
                actions.emit(
                    BrowserEvent.ResultEvent(
                        PaymentResult.WebPayFailure(
                            InAppBuyError.PurchaseFailed("browser createLicenseOrder failed")
                        )
                    )
                )
            } else {
                // Entries with null values are dropped before withLang, so {a=1, b=null} becomes
                // {a=1}. Null params stay null, and withLang is not called.
                actions.emit(
                    BrowserEvent.OpenUrlEvent(
                        paymentUrl = order.url,
                        contractId = order.contractId,
                        params = parameters.params?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap()?.let { interactor.withLang(it) }
                    )
                )
            }
        }
    }

    /**
     * Builds the not-found error from the lookup inputs and the interactor's currency, so it shows
     * which product failed.
     */
    private fun buildSkuNotFound(): InAppBuyError.SkuNotFound {
        return InAppBuyError.SkuNotFound(
            "webpay",
            "productGroup=${parameters.productGroup}, " +
                "paramsForOrder=${parameters.paramsForOrder}, " +
                "currencyCode=${interactor.getCurrency()}"
        )
    }
}
