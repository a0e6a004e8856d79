package org.nordatra.paywalls.details.viewmodel

import kotlinx.coroutines.flow.Flow

/** What the details paywall shows (prices, slides) and the user's actions on it. */
internal interface PaywallDetailsViewOutput {
    val state: Flow<PaywallDetailsState>

    /** The slide the automatic scroll moves to. */
    val events: Flow<PaywallDetailsScrollEvent>

    fun onCloseClicked()

    fun onMonthBuyClicked()

    fun onYearBuyClicked()

    fun onSlideSelected(position: Int)
}

/** Scrolls the slides to the one at [newPosition]. */
internal class PaywallDetailsScrollEvent(val newPosition: Int)
