/*
 * Runs one saved-card payment request as soon as the view model is created, then turns the
 * response into either a final `PaymentResult2` or an event asking the screen to open a URL, all
 * sent through `actions`. The request is one of three kinds: a prorated upgrade, a replacement of
 * an existing contract, or a plain saved-card payment. The contract id and pending flag from a
 * usable response are kept in `state`. After the URL flow, the screen reports back through
 * `onEvent`, and `OnSuccess` builds the purchase from those stored values.
 */
package org.nordatra.sources.billing.webpay.internal.screens.savedcard

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.billing.domain.InAppBuyError
import androidx.lifecycle.ViewModel
import unnamed.Activatable
import unnamed.PaymentResult2
import unnamed.ProratedMode
import unnamed.SavedCardArgs
import unnamed.ViewActionEmitter
import unnamed.WebPayInternalInteractor
import unnamed.WebPayPurchase
import unnamed.emitter
import unnamed.eventHandler
import unnamed.state

internal class WebPaySavedCardViewModel(
    savedStateHandle: SavedStateHandle,
    private val parameters: SavedCardArgs,
    private val interactor: WebPayInternalInteractor,
    private val webPayBottomSheetExperiment: Activatable
) : ViewModel() {

    /**
     * Written only in `init`, right after a usable response arrives. Until then it holds null and
     * false, so an `OnSuccess` that arrives first yields the "Empty contract id" failure.
     */
    private var state: State by savedStateHandle.state(State())

    val actions: ViewActionEmitter by emitter()
    val onEvent: (SavedCardAction) -> Unit by eventHandler { navEvent: SavedCardAction ->
        when (navEvent) {
            // Reached after the opened URL flow finishes. The purchase reuses the contract id and
            // pending flag saved during `init`, because this event carries no data of its own.
            SavedCardAction.OnSuccess -> {
                val contractId = state.contractId
                val result = when {
                    contractId != null -> PaymentResult2.Success(
                        WebPayPurchase(parameters.skuDetails, contractId, state.isPending)
                    )

                    else -> PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("Empty contract id"))
                }
                actions.emit(SavedCardEvent.ResultReceived(result))
            }

            SavedCardAction.OnCanceledByUser -> actions.emit(
                SavedCardEvent.ResultReceived(PaymentResult2.Canceled)
            )

            SavedCardAction.OnResultNotOk ->
                actions.emit(
                    SavedCardEvent.ResultReceived(PaymentResult2.WebPayFailure(InAppBuyError.ActivityResultNotOk()))
                )
        }
    }

    /**
     * Any exception thrown inside the `init` coroutine, such as one from an `interactor` call, is
     * reported as a `WebPayFailure` carrying that exception. The screen therefore still gets a
     * result instead of waiting with nothing.
     */
    private inner class ErrorHandler(
        key: CoroutineExceptionHandler.Key
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            actions.emit(SavedCardEvent.ResultReceived(PaymentResult2.WebPayFailure(exception)))
        }
    }

    init {
        viewModelScope.launch(ErrorHandler(CoroutineExceptionHandler.Key)) {
            val upgradeData = parameters.upgradeData

            val afterUpgradePayResponse = when {
                // Checked first: only `IMMEDIATE_AND_CHARGE_PRORATED_PRICE` charges a prorated
                // amount through `payWithUpgrade`. Any other non-null `upgradeData` falls to
                // `payWithReplace`, and null `upgradeData` means a plain saved-card payment.
                upgradeData?.prorationStrategy == ProratedMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE -> {
                    interactor.payWithUpgrade(
                        parameters.payMethod.paramsForOrder,
                        upgradeData?.contractId,
                        parameters.purchaseAmount
                    )
                }

                upgradeData != null -> {
                    interactor.payWithReplace(
                        parameters.skuDetails.productId,
                        upgradeData.contractId
                    )
                }

                else -> interactor.payWithSavedCard(parameters.payMethod)
            }

            val contract = afterUpgradePayResponse.result
            // A nonzero error code or a missing contract ends the flow here. For example, error 0
            // with a null result still fails, and if the error text is null the message contains
            // the word "null".
            if (afterUpgradePayResponse.error != 0 || contract == null) {
                val failureResult = PaymentResult2.WebPayFailure(
                    InAppBuyError.PurchaseFailed("Saved card pay response with error ${afterUpgradePayResponse.error} ${afterUpgradePayResponse.errorText}")
                )
                actions.emit(SavedCardEvent.ResultReceived(failureResult))
                return@launch
            }

            val contractId = contract.contractId
            val contractIsPending = contract.status == "PENDING"
            val url = contract.returnUrl
            // Saved before the ERROR check below, so a contract with status ERROR still leaves its
            // id and pending flag in `state`.
            state = State(contractId = contractId, isPending = contractIsPending)

            // A non-empty `action` is mapped to a known `ErrorAction`, and any unrecognised code
            // becomes `PAY_NEW_METHOD`. A null or empty `action` gives the generic
            // `PurchaseFailed` result further down.
            if (contract.status == "ERROR" || contractId == null) {
                val errorCode = contract.action
                if (!errorCode.isNullOrEmpty()) {
                    val errorAction = when (errorCode) {
                        "SHOW_ERROR" -> InAppBuyError.ErrorAction.SHOW_ERROR
                        "EXPIRED_CARD" -> InAppBuyError.ErrorAction.EXPIRED_CARD
                        "INSUFFICIENT_FUNDS" -> InAppBuyError.ErrorAction.INSUFFICIENT_FUNDS
                        "EXCEED_WITHDRAWAL_FREQUENCY" -> InAppBuyError.ErrorAction.EXCEED_WITHDRAWAL_FREQUENCY
                        else -> InAppBuyError.ErrorAction.PAY_NEW_METHOD // default
                    }
                    // A missing reason is passed on as the literal text "null".
                    val errorMessage = contract.reason ?: "null"

                    actions.emit(
                        SavedCardEvent.ResultReceived(
                            PaymentResult2.WebPayFailure(
                                InAppBuyError.ErrorWithAction(
                                    errorAction,
                                    errorMessage
                                )
                            )
                        )
                    )
                    return@launch
                }

                val errorResult = PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("Empty contract id"))
                actions.emit(SavedCardEvent.ResultReceived(errorResult))
                return@launch
            }

            // No URL to open or payment not pending: deliver the result right away
            if (url.isNullOrEmpty() || contractIsPending == false) {
                val result = PaymentResult2.Success(WebPayPurchase(parameters.skuDetails, contractId, contractIsPending))
                actions.emit(SavedCardEvent.ResultReceived(result))
                return@launch
            }
            // Only a pending contract with a non-empty URL gets this far. The experiment decides
            // whether the open-URL event also carries `additionalParams`.
            if (webPayBottomSheetExperiment.isActive()) {
                actions.emit(
                    SavedCardEvent.OpenUrlWithParams(url, contractId, parameters.additionalParams)
                )
            } else {
                actions.emit(SavedCardEvent.OpenUrl(url, contractId))
            }
        }
    }

    /**
     * `Parcelable` so that it can be held through `savedStateHandle.state`. It holds only the two
     * values that `OnSuccess` needs.
     */
    @Parcelize
    private class State(
        val contractId: Int? = null,
        val isPending: Boolean = false
    ) : Parcelable
}
