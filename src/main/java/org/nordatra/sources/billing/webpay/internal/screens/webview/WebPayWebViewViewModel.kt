/*
 * Runs one web payment screen. On creation it resolves the product, asks the interactor for a
 * payment order, and emits either a sheet that shows the payment page or a failure result. Results
 * coming back from the page arrive through onNewEvents and become PaymentResult events. All
 * output, both the sheet to show and the final result, leaves through the single actions emitter.
 */
package org.nordatra.sources.billing.webpay.internal.screens.webview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.InAppBuyError
import unnamed.Activatable
import unnamed.BaseViewModel
import unnamed.PaymentResult2 as PaymentResult
import unnamed.ProductPurchase
import unnamed.PurchaseProduct
import unnamed.WebPayInternalInteractor
import unnamed.WebPayPurchase
import unnamed.appendStringParams
import unnamed.emitter
import unnamed.eventHandler

internal class WebPayWebViewViewModel(
    private val parameters: ProductPurchase,
    private val interactor: WebPayInternalInteractor,
    private val webPayBottomSheetExperiment: Activatable,
) : BaseViewModel() {

    /**
     * Collectors get ShowBottomSheet or ShowPaymentSheet first, then a PaymentResult; a failure
     * while preparing the order emits only a PaymentResult.
     */
    val actions by emitter()

    /**
     * Each page result maps to exactly one PaymentResult: ResultNotOk becomes ActivityResultNotOk
     * and ResultCanceled becomes CanceledByUser.
     */
    val onNewEvents by eventHandler { it: WebPayWebViewResult ->
        when (it) {
            is WebPayWebViewResult.Success -> {
                // -1 means the contract id is absent
                val contractId = it.contractId.takeIf { id -> id != -1 }
                // The purchase reuses the sku details given to the screen, not the product
                // resolved in init.
                val purchase = WebPayPurchase(skuDetails = parameters.skuDetails, contractId = contractId)
                actions.emit(
                    WebPayWebViewEvent.PaymentResult(
                        PaymentResult.Success(purchase)
                    )
                )
            }
            is WebPayWebViewResult.ResultNotOk -> {
                actions.emit(
                    WebPayWebViewEvent.PaymentResult(
                        PaymentResult.WebPayFailure(
                            InAppBuyError.ActivityResultNotOk()
                        )
                    )
                )
            }
            is WebPayWebViewResult.ResultCanceled -> {
                actions.emit(
                    WebPayWebViewEvent.PaymentResult(
                        PaymentResult.WebPayFailure(
                            InAppBuyError.CanceledByUser()
                        )
                    )
                )
            }
        }
    }

    init {
        viewModelScope.launch {
            // This is null when the purchase has no upgrade data; it is passed on unchanged as
            // oldContractId.
            val upgradeId = parameters.upgradeData?.contractId

            // A product that is already a web product (PurchaseProduct) is used as is; otherwise it is looked up
            // by sku and product group, and a failed lookup ends the flow with SkuNotFound.
            val webPayProduct = parameters.skuDetails as? PurchaseProduct
                ?: interactor.getProduct(parameters.skuDetails.storeId, parameters.productGroup)

            if (webPayProduct == null) {
                actions.emit(
                    WebPayWebViewEvent.PaymentResult(
                        PaymentResult.WebPayFailure(skuNotFound())
                    )
                )
                // Returning ends the coroutine, so no payment order is requested for a product
                // that was not found.
                return@launch
            }

            // A null order is reported as PurchaseFailed and ends the flow, so no payment sheet is
            // shown.
            val response = interactor.getPaymentOrder(
                wrapper = webPayProduct,
                oldContractId = upgradeId,
                purchaseAmount = parameters.purchaseAmount,
                paramsForOrder = parameters.paramsForOrder
            ) ?: run {
                actions.emit(
                    WebPayWebViewEvent.PaymentResult(
                        PaymentResult.WebPayFailure(
                            InAppBuyError.PurchaseFailed("webpay createLicenseOrder failed")
                        )
                    )
                )
                return@launch
            }

            // The page's parameters without those that hold no value.
            val params = parameters.params?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap()
            // Both branches build the same URL from the order's url plus the filtered params
            // passed through withLang. When there are no params, null is appended. Only the bottom
            // sheet also receives the params themselves.
            if (webPayBottomSheetExperiment.isActive()) {
                actions.emit(
                    WebPayWebViewEvent.ShowBottomSheet(
                        paymentUrl = response.url.appendStringParams(params?.let { interactor.withLang(it) }),
                        contractId = response.contractId,
                        params = params
                    )
                )
            } else {
                actions.emit(
                    WebPayWebViewEvent.ShowPaymentSheet(
                        response.url.appendStringParams(params?.let { interactor.withLang(it) }),
                        response.contractId
                    )
                )
            }
        }
    }

    /**
     * The SkuNotFound detail combines the product group, the order params and the interactor's
     * current currency, so the failed lookup can be traced.
     */
    private fun skuNotFound() = InAppBuyError.SkuNotFound(
        "webpay",
        "productGroup=${parameters.productGroup}, " +
            "paramsForOrder=${parameters.paramsForOrder}, " +
            "currencyCode=${interactor.getCurrency()}"

    )
}
