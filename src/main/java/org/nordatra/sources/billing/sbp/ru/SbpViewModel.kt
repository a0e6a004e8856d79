package org.nordatra.sources.billing.sbp.ru

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.nordatra.base.errors.ServerException
import org.nordatra.billing.domain.InAppBuyError

import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.EmitterFactory
import unnamed.ProratedMode
import unnamed.SbpInteractor
import unnamed.PaymentResult2
import unnamed.ViewModelDelegateUtils
import unnamed.ViewModelScopeProvider
import unnamed.SbpParameters
import unnamed.SbpPurchase
import unnamed.stateDelegate

internal class SbpViewModel(
    savedStateHandle: SavedStateHandle,
    private val parameters: SbpParameters,
    private val interactor: SbpInteractor,
    private val analyticsTracker: AnalyticsTracker
) : BaseViewModel() {
    /**
     * This is kept in SavedStateHandle so the contract and product ids set before the confirmation
     * screen outlive process recreation. The -1 and empty defaults mean the step that fills the
     * field has not run yet.
     */
    private data class State(
        val contractId: Int = -1,
        val productId: Long = -1,
        val mobileSdkKey: String = "",
        val shopId: String = ""
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * The write order must match the read order in createFromParcel. Adding or reordering a
         * field means changing both places.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            this.writeInt(contractId)
            this.writeLong(productId)
            this.writeString(mobileSdkKey)
            this.writeString(shopId)
        }

        companion object CREATOR : Parcelable.Creator<State> {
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

    val actions by EmitterFactory.create<SbpEffect>()
    private var state by savedStateHandle.stateDelegate(State())

    val onEvent by ViewModelDelegateUtils.eventHandler<SbpAction> { intent ->
        when (intent) {
            is SbpAction.TokenizationOutcome -> onTokenizeResult(intent)
            is SbpAction.ConfirmationResult -> onApproveResult(intent.isResultOk)
        }
    }

    init {
        ViewModelScopeProvider.scope(this).launch {
            val productId = parameters.product.storeId
            // When no account type comes back for this product and source, the "default" account
            // config is used.
            val accountType = interactor.getPaymentAccountType(productId, parameters.paymentSource) ?: "default"
            // A failed config lookup is treated like a missing one and ends in the no-merchant
            // failure below.
            val mobileSdkKey = try {
                interactor.findConfigItem(accountType)
            } catch (e: Exception) {
                null
            }

            if (mobileSdkKey != null) {
                state = state.copy(
                    mobileSdkKey = mobileSdkKey.mobileSdkKey,
                    shopId = mobileSdkKey.shopId.toString()
                )

                val resultPrice = getResultPriceByStrategy()
                actions.emit(
                    SbpEffect.StartPayment(
                        resultPrice,
                        parameters.product.title,
                        parameters.product.type.isSubscription,
                        mobileSdkKey.mobileSdkKey,
                        mobileSdkKey.shopId.toString()
                    )
                )
            } else {
                analyticsTracker.track("sbp_payment_error_no_merchant_found")
                actions.post(SbpEffect.Finished(PaymentResult2.WebPayFailure(InAppBuyError.PurchaseFailed("Can not get payment account data for SBP"))))
            }
        }
    }

    private suspend fun getResultPriceByStrategy(): Double {
        // Without a tariff change request or a prorated mode, the plain product price applies.
        // usePriceValue picks priceValue over amount.
        val strategy = parameters.tariffChangeRequest ?: return if (parameters.usePriceValue) parameters.product.priceValue else parameters.product.amount
        val proratedMode = strategy.proratedMode ?: return if (parameters.usePriceValue) parameters.product.priceValue else parameters.product.amount

        return when (proratedMode) {
            ProratedMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE -> {
                val storeId = parameters.product.storeId
                // If the web pay price lookup returns nothing, this falls back to the same plain
                // product price as above.
                interactor.getWebPayPrice(storeId)?.amount ?: if (parameters.usePriceValue) parameters.product.priceValue else parameters.product.amount
            }
            ProratedMode.IMMEDIATE_AND_CHARGE_FULL_PRICE -> {
                // The full-price mode always charges amount and ignores usePriceValue.
                parameters.product.amount
            }
        }
    }

    private fun onApproveResult(isResultOk: Boolean) {
        if (isResultOk) {
            ViewModelScopeProvider.scope(this).launch {
                var count = 0
                // The loop adds 5 per failed check and waits 5 s before every check after the
                // first, so it gives up once count passes 60. That is 13 checks at counts 0, 5, …,
                // 60 with 12 waits, about 60 s in total.
                val maxAttempt = 60 // seconds

                while (true) {
                    if (count > maxAttempt) {
                        actions.post(
                            SbpEffect.Finished(
                                PaymentResult2.WebPayFailure(
                                    InAppBuyError.PurchaseFailed("Error getting approve payment")
                                )
                            )
                        )
                        return@launch
                    }

                    if (count > 0) {
                        delay(5000L)
                    }

                    // This reads productId from the saved state written after the license order
                    // was created. The value therefore comes from result.second, not from
                    // parameters.product.storeId.
                    if (interactor.checkBillingStatus(state.productId)) {
                        break
                    } else {
                        count += 5
                    }
                }

                actions.post(SbpEffect.Finished(PaymentResult2.Success(SbpPurchase(state.contractId, parameters.product))))
            }
        } else {
            actions.post(
                SbpEffect.Finished(
                    PaymentResult2.WebPayFailure(
                        InAppBuyError.ActivityResultNotOk()
                    )
                )
            )
        }
    }

    private fun onTokenizeResult(intent: SbpAction.TokenizationOutcome) {
        when {
            intent.isResultCanceled -> actions.post(SbpEffect.Finished(PaymentResult2.Canceled))

            intent.isResultOk -> {
                val token = intent.paymentToken
                if (!token.isNullOrEmpty()) {
                    // Exceptions from the price lookup or createLicenseOrder inside this launch
                    // become a Finished failure instead of escaping the scope.
                    val handler = ExceptionHandler()

                    ViewModelScopeProvider.scope(this).launch(handler) {
                        val product = parameters.product
                        val licenseType = parameters.licenseType
                        val resultPrice = getResultPriceByStrategy()
                        val tariffChangeRequest = parameters.tariffChangeRequest

                        val result = interactor.createLicenseOrder(
                            token,
                            product,
                            licenseType,
                            resultPrice,
                            tariffChangeRequest
                        )

                        val loResult = result.first

                        // Only code 0 counts as success. Any other code is reported with the
                        // server's code and message.
                        if (loResult.code == 0) {
                            state = state.copy(
                                contractId = loResult.contract?.contractId ?: -1,
                                productId = result.second
                            )

                            actions.post(
                                SbpEffect.OpenConfirmation(
                                    loResult.contract?.confirmationUrl ?: "",
                                    state.mobileSdkKey,
                                    state.shopId
                                )
                            )
                        } else {
                            actions.post(
                                SbpEffect.Finished(
                                    PaymentResult2.WebPayFailure(
                                        InAppBuyError.PurchaseFailed(
                                            ServerException(loResult.code, loResult.message)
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

    private inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            actions.post(SbpEffect.Finished(PaymentResult2.WebPayFailure(exception)))
        }
    }
}
