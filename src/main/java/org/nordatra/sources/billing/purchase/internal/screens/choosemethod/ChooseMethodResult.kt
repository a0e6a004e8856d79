package org.nordatra.sources.billing.purchase.internal.screens.choosemethod

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.PaymentOption

/** The method choice's result: the payment method chosen, or closed without one. */
sealed class ChooseMethodResult : Parcelable {
    @Parcelize
    data class Chosen(val paymentOption: PaymentOption) : ChooseMethodResult()

    @Parcelize
    data object Closed : ChooseMethodResult()
}
