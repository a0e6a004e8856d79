/*
 * Bundles saved cards, other available pay methods and a sku into one Parcelable value via
 * @Parcelize.
 */
package org.nordatra.billing.configurator.presentation.choosing

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import org.nordatra.billing.configurator.domain.PayMethod

@Parcelize
internal class PayMethodChoosingFragmentContext(
    val savedCards: List<PayMethod>,
    val availableMethods: List<PayMethod>,
    val sku: String
) : Parcelable
