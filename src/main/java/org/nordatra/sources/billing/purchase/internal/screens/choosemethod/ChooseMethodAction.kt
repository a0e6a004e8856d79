/*
 * Defines the parcelable outcomes of the method-choosing screen: Closed carries no data, while
 * Dismiss carries a PaymentOption.
 */
package org.nordatra.sources.billing.purchase.internal.screens.choosemethod

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.PaymentOption

sealed interface ChooseMethodAction: Parcelable {

    @Parcelize
    data object Closed: ChooseMethodAction

    @Parcelize
    class Dismiss(
        val method: PaymentOption
    ): ChooseMethodAction
}
