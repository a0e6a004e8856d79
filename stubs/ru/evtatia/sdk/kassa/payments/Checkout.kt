// Stand-in for the payment kit's checkout (ru.evtatia.sdk.kassa.payments.Checkout), which no registry serves; called
// members only. Its screen takes no payment: the payer can only close it, so a tokenization or a confirmation comes back
// cancelled, with no payment token.
package ru.evtatia.sdk.kassa.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters

/** The token of a tokenized payment method, as the kit hands it back. */
class TokenizationResult(val paymentToken: String)

object Checkout {
    const val EXTRA_PAYMENT_PARAMETERS = "ru.evtatia.sdk.kassa.payments.extra.PAYMENT_PARAMETERS"
    const val EXTRA_CONFIRMATION_URL = "ru.evtatia.sdk.kassa.payments.extra.CONFIRMATION_URL"
    const val EXTRA_PAYMENT_TOKEN = "ru.evtatia.sdk.kassa.payments.extra.PAYMENT_TOKEN"

    fun createTokenizeIntent(context: Context, paymentParameters: PaymentParameters): Intent =
        Intent(context, CheckoutActivity::class.java).putExtra(EXTRA_PAYMENT_PARAMETERS, paymentParameters)

    fun createConfirmationIntent(
        context: Context,
        confirmationUrl: String,
        paymentMethodType: PaymentMethodType,
        clientApplicationKey: String,
        shopId: String,
    ): Intent = Intent(context, CheckoutActivity::class.java).putExtra(EXTRA_CONFIRMATION_URL, confirmationUrl)

    /** The token in a tokenization's result data; null when it holds none. */
    fun createTokenizationResult(data: Intent): TokenizationResult? =
        data.getStringExtra(EXTRA_PAYMENT_TOKEN)?.let(::TokenizationResult)
}

/** The kit's payment screen: it closes at once, cancelled, as the payer who cannot pay here closes it. */
class CheckoutActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
