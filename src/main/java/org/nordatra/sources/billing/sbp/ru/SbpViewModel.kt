/*
 * Runs a payment flow for one product as a view model. Startup loads the merchant key and shop id,
 * saves them in parcelable state and emits a start-payment effect with the price chosen by the
 * upgrade strategy. The screen's tokenization result creates a license order and stores its
 * contract and product ids, then emits a confirmation effect. The confirmation result starts
 * polling of the billing status until it passes or times out. Every branch that ends the flow
 * emits one Finished effect through the shared action emitter.
 */
package org.nordatra.sources.billing.sbp.ru

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.errors.ServerException
import org.nordatra.billing.domain.InAppBuyError

import unnamed.ProratedMode
import unnamed.SbpInteractor
import unnamed.PaymentResult2
import unnamed.SbpParameters
import unnamed.ViewActionEmitter
import unnamed.WebPayPurchase
import unnamed.eventHandler
import unnamed.state
import unnamed.track
import unnamed.viewActionEmitter

internal class SbpViewModel(
    savedStateHandle: SavedStateHandle,
    private val parameters: SbpParameters,
    private val interactor: SbpInteractor,
    private val analyticsTracker: AnalyticsTracker
) : ViewModel() {
    /**
     * Fields kept in saved state so that the later confirmation and polling steps can use values
     * from earlier steps; -1 and empty strings mean "not yet known".
     */
    private data class State(
        val contractId: Int = -1,
        val productId: Long = -1,
        val mobileSdkKey: String = "",
        val shopId: String = ""
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * The write order (int, long, string, string) must match the read order in
         * createFromParcel, or the fields would be read into the wrong slots.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            this.writeInt(contractId)
            this.writeLong(productId)
            this.writeString(mobileSdkKey)
            this.writeString(shopId)
        }

        companion object CREATOR : Parcelable.Creator<State> {
            /**
             * The non-null assertions hold for parcels written by writeToParcel, because both
             * strings are non-null properties.
             */
            override fun createFromParcel(parcel: Parcel): State {
                return State(
                    contractId = parcel.readInt(),
                    productId = parcel.readLong(),
                    mobileSdkKey = parcel.readString()!!,
                    shopId = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<out State?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    val actions: ViewActionEmitter by viewActionEmitter()
    /**
     * Reads and writes go through the saved state handle, so copies made here outlive the
     * coroutine that made them and are seen by later handlers.
     */
    private var state by savedStateHandle.state(State())

    /**
     * Sends the tokenization result and the confirmation result to separate handlers; the init
     * block has already started the payment.
     */
    val onEvent: (SbpAction) -> Unit by eventHandler { intent: SbpAction ->
        when (intent) {
            is SbpAction.TokenizationOutcome -> onTokenizeResult(intent)
            is SbpAction.ConfirmationResult -> onApproveResult(intent.isResultOk)
        }
    }

    init {
        viewModelScope.launch {
            val productId = parameters.skuDetails.storeId
            // A null account type falls back to "default" before the config lookup.
            val accountType = interactor.getPaymentAccountType(productId, parameters.productGroup) ?: "default"
            // Any exception from getConfig becomes null, so the failure path below handles it in
            // the same way as a missing config.
            val mobileSdkKey = try {
                interactor.getConfig(accountType)
            } catch (e: Exception) {
                null
            }

            if (mobileSdkKey != null) {
                // The key and shop id are saved here because OpenConfirmation later reads them
                // back from state, not from this local value.
                state = state.copy(
                    mobileSdkKey = mobileSdkKey.mobileSdkKey,
                    shopId = mobileSdkKey.shopId.toString()
                )

                val resultPrice = getResultPriceByStrategy()
                actions.emit(
                    SbpEffect.StartPayment(
                        resultPrice,
                        parameters.skuDetails.title,
                        parameters.skuDetails.type.isSubscription,
                        mobileSdkKey.mobileSdkKey,
                        mobileSdkKey.shopId.toString()
                    )
                )
            } else {
                analyticsTracker.track("sbp_payment_error_no_merchant_found")
                actions.emit(SbpEffect.Finished(PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("Can not get payment account data for SBP"))))
            }
        }
    }

    private suspend fun getResultPriceByStrategy(): Double {
        // With no upgrade data, or upgrade data with no proration strategy, the price is
        // priceValue for an introductory offer and amount in every other case.
        val strategy = parameters.upgradeData ?: return if (parameters.isIntroductory) parameters.skuDetails.priceValue else parameters.skuDetails.amount
        val proratedMode = strategy.prorationStrategy ?: return if (parameters.isIntroductory) parameters.skuDetails.priceValue else parameters.skuDetails.amount

        return when (proratedMode) {
            // Takes the server-computed prorated amount when getWebPayPrice returns one; a null
            // result falls back to the same introductory-or-amount rule.
            ProratedMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE -> {
                val storeId = parameters.skuDetails.storeId
                interactor.getWebPayPrice(storeId)?.amount ?: if (parameters.isIntroductory) parameters.skuDetails.priceValue else parameters.skuDetails.amount
            }
            // Full-price upgrades always charge amount, even when the offer is introductory.
            ProratedMode.IMMEDIATE_AND_CHARGE_FULL_PRICE -> {
                parameters.skuDetails.amount
            }
        }
    }

    /**
     * A confirmation that is not OK ends the flow at once; an OK result starts the status poll.
     */
    private fun onApproveResult(isResultOk: Boolean) {
        if (isResultOk) {
            viewModelScope.launch {
                // count tracks the elapsed seconds in steps of 5. Checks run at count 0, 5, …, 60,
                // which makes 13 checks with 12 waits of 5 s between them. After the check at 60
                // fails, count becomes 65 and the timeout failure is emitted.
                var count = 0
                val maxAttempt = 60 // seconds

                while (true) {
                    if (count > maxAttempt) {
                        actions.emit(
                            SbpEffect.Finished(
                                PaymentResult2.WebPayFailure(
                                    InAppBuyError.PurchaseFailed("Error getting approve payment")
                                )
                            )
                        )
                        return@launch
                    }

                    // The first check runs with no delay; each later one waits 5 seconds.
                    if (count > 0) {
                        delay(5000L)
                    }

                    // This reads productId from the saved state written after the license order
                    // was created. The value therefore comes from result.second, not from
                    // parameters.skuDetails.storeId.
                    if (interactor.checkBillingStatus(state.productId)) {
                        break
                    } else {
                        count += 5
                    }
                }

                // The success result carries the contract id saved after the order was created, so
                // onTokenizeResult must have run first in this flow.
                actions.emit(SbpEffect.Finished(PaymentResult2.Success(WebPayPurchase(parameters.skuDetails, state.contractId))))
            }
        } else {
            actions.emit(
                SbpEffect.Finished(
                    PaymentResult2.WebPayFailure(
                        InAppBuyError.ActivityResultNotOk()
                    )
                )
            )
        }
    }

    private fun onTokenizeResult(intent: SbpAction.TokenizationOutcome) {
        // A result that is neither canceled nor OK falls through and emits nothing. An OK result
        // with a null or empty token does the same.
        when {
            intent.isResultCanceled -> actions.emit(SbpEffect.Finished(PaymentResult2.Canceled))

            intent.isResultOk -> {
                val token = intent.paymentToken
                if (!token.isNullOrEmpty()) {
                    // Any exception thrown while the price or order is built reaches this handler
                    // and becomes a WebPayFailure.
                    val handler = ExceptionHandler()

                    viewModelScope.launch(handler) {
                        val product = parameters.skuDetails
                        val licenseType = parameters.payMethod
                        val resultPrice = getResultPriceByStrategy()
                        val tariffChangeRequest = parameters.upgradeData

                        val result = interactor.createLicenseOrder(
                            token,
                            product,
                            licenseType,
                            resultPrice,
                            tariffChangeRequest
                        )

                        val loResult = result.first

                        // An error code of 0 means success. Any other code becomes a
                        // ServerException that carries the server's error text.
                        if (loResult.error == 0) {
                            state = state.copy(
                                contractId = loResult.order?.contractId ?: -1,
                                productId = result.second
                            )

                            actions.emit(
                                SbpEffect.OpenConfirmation(
                                    loResult.order?.url ?: "",
                                    state.mobileSdkKey,
                                    state.shopId
                                )
                            )
                        } else {
                            actions.emit(
                                SbpEffect.Finished(
                                    PaymentResult2.WebPayFailure(
                                        InAppBuyError.PurchaseFailed(
                                            ServerException(loResult.error, loResult.errorText)
                                        )
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner class, so it can reach this view model's action emitter.
     */
    private inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            actions.emit(SbpEffect.Finished(PaymentResult2.WebPayFailure(exception)))
        }
    }
}
