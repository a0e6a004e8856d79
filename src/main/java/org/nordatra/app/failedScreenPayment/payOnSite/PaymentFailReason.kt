package org.nordatra.app.failedScreenPayment.payOnSite

import androidx.annotation.StringRes
import org.nordatra.app.R

/**
 * Why a payment failed, as the parent answers it; [description] explains the way out.
 */
enum class PaymentFailReason(@StringRes val description: Int) {
    Unable(R.string.payment_fail_reason_unable),
    AfraidToLinkCard(R.string.payment_fail_reason_afraid_to_link_card),
    TooExpensive(R.string.payment_fail_reason_too_expensive),
}
