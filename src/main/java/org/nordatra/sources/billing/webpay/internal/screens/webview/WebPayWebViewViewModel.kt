package org.nordatra.sources.billing.webpay.internal.screens.webview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.billing.domain.InAppBuyError
import unnamed.Activatable
import unnamed.BaseViewModel
import org.nordatra.sources.billing.webpay.internal.screens.webview.PaymentResult
import unnamed.ProductPurchase
import unnamed.WebPayInternalInteractor
import unnamed.WebPayProduct
import unnamed.WebPayPurchase
import unnamed.appendStringParams
import unnamed.delegateOf
import unnamed.emitter

internal class WebPayWebViewViewModel(
    private val parameters: ProductPurchase,
    private val interactor: WebPayInternalInteractor,
    private val webPayBottomSheetExperiment: Activatable,
) : BaseViewModel() {

    val actions by emitter()

    /**
     * Each WebView result becomes one PaymentResult; NotOk and Canceled both fail but with
     * different errors.
     */
    val onNewEvents by delegateOf<WebPayWebViewResult> {
        when (it) {
            is WebPayWebViewResult.Success -> {
                // -1 means the contract id is absent
                val contractId = it.contractId.takeIf { id -> id != -1 }
                val purchase = WebPayPurchase(skuDetails = parameters.skuDetails, contractId = contractId)
                actions.emit(
                    WebPayWebViewEvent.PaymentResult(
                        PaymentResult.Success(purchase)
                    )
                )
            }
            is WebPayWebViewResult.NotOk -> {
                actions.emit(
                    WebPayWebViewEvent.PaymentResult(
                        PaymentResult.WebPayFailure(
                            InAppBuyError.ActivityResultNotOk()
                        )
                    )
                )
            }
            is WebPayWebViewResult.Canceled -> {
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
        // Runs once per view model, and every path emits exactly one event: a failure or a sheet
        // to open.
        viewModelScope.launch {
            val upgradeId = parameters.upgradeData?.upgradeId

            // A product that is already a WebPayProduct is used as is; otherwise it is looked up
            // by sku and product group, and a failed lookup ends the flow with SkuNotFound.
            val webPayProduct = parameters.skuDetails as? WebPayProduct
                ?: interactor.getProduct(parameters.skuDetails.sku, parameters.productGroup)

            if (webPayProduct == null) {
                actions.emit(
                    WebPayWebViewEvent.PaymentResult(
                        PaymentResult.WebPayFailure(skuNotFound())
                    )
                )
                return@launch
            }

            // A null order response ends the flow with PurchaseFailed, so no sheet is opened
            // without a payment URL.
            val response = interactor.createLicenseOrder(
                product = webPayProduct,
                upgradeId = upgradeId,
                price = parameters.purchaseAmount,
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

            // The experiment only picks which sheet opens; both get the same URL and contract id.
            if (webPayBottomSheetExperiment.isActive) {
                actions.emit(
                    WebPayWebViewEvent.ShowBottomSheet(
                        paymentUrl = response.url.appendStringParams(parameters.params?.let { interactor.withLang(it) }),
                        contractId = response.contractId,
                        params = parameters.params
                    )
                )
            } else {
                actions.emit(
                    WebPayWebViewEvent.ShowPaymentSheet(
                        response.url.appendStringParams(parameters.params?.let { interactor.withLang(it) }),
                        response.contractId
                    )
                )
            }
        }
    }

    /**
     * The message carries group, order params and currency to trace why the lookup failed.
     */
    private fun skuNotFound() = InAppBuyError.SkuNotFound(
        "webpay",
        "productGroup=${parameters.productGroup}, " +
            "paramsForOrder=${parameters.paramsForOrder}, " +
            "currencyCode=${interactor.getCurrency()}"

    )
}
