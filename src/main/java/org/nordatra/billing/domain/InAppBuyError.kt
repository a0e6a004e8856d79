package org.nordatra.billing.domain

/**
 * Why a purchase in a store, on the web or by card did not go through. Callers tell them apart by
 * type (a cancel by the user is not a failure).
 */
sealed class InAppBuyError(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {

    /** The store's billing service could not be reached. */
    class BillingClientUnavailable(message: String = "") : InAppBuyError(message)

    class CanceledByUser : InAppBuyError("Canceled by user")

    class PurchaseFailed(message: String?, cause: Throwable? = null) : InAppBuyError(message, cause) {
        constructor(cause: Throwable) : this(cause.message, cause)
    }

    class ActivityResultNotOk : InAppBuyError("Activity result is not OK")

    class AlreadyOwned : InAppBuyError("Already owned")

    class NotAcknowledged : InAppBuyError("Purchase is not acknowledged")

    class NotConsumed : InAppBuyError("Purchase is not consumed")

    /** A subscription change found no purchase token of the old subscription. */
    class OldPurchaseTokenUnavailable : InAppBuyError("Old purchase token unavailable")

    /** The product is not sold where it was asked for. */
    class SkuNotFound(val source: String, val details: String = "") : InAppBuyError("Sku not found: $source $details")

    /** The backend refused the purchase sent to billing. */
    class SendToBilling(val errorText: String?, val error: Int?) : InAppBuyError("Send to billing error $error: $errorText")

    /** A card payment refused with what the user can do about it. */
    class ErrorWithAction(val action: ErrorAction, val errorMessage: String) : InAppBuyError(errorMessage)

    enum class ErrorAction { SHOW_ERROR, EXPIRED_CARD, INSUFFICIENT_FUNDS, EXCEED_WITHDRAWAL_FREQUENCY, PAY_NEW_METHOD }
}
