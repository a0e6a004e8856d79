// Stand-in for the payment kit's checkout parameters (ru.evtatia.sdk.kassa.payments), which no registry serves;
// called members only.
package ru.evtatia.sdk.kassa.payments.checkoutParameters

import java.io.Serializable
import java.math.BigDecimal
import java.util.Currency

class Amount(val value: BigDecimal, val currency: Currency) : Serializable

enum class PaymentMethodType { SBP }

enum class SavePaymentMethod { ON, OFF }

/** What the payer is asked to pay, and for which shop. */
class PaymentParameters(
    val amount: Amount,
    val title: String,
    val subtitle: String,
    val clientApplicationKey: String,
    val shopId: String,
    val savePaymentMethod: SavePaymentMethod,
    val paymentMethodTypes: Set<PaymentMethodType>,
) : Serializable
