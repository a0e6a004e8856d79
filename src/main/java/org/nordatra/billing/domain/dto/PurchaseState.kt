package org.nordatra.billing.domain.dto

/** How far the app has handled a store purchase: bought, sent to billing, its contract tracked, consumed or acknowledged, or ignored. */
enum class PurchaseState {
    Bought,
    Sent,
    ContractTracked,
    ConsumedOrAcknowledged,
    Ignored,
}

/** The state's name as the purchase log writes it. */
fun PurchaseState.toStateStr(): String = when (this) {
    PurchaseState.Bought -> "bought"
    PurchaseState.Sent -> "sent"
    PurchaseState.ContractTracked -> "contract tracked"
    PurchaseState.ConsumedOrAcknowledged -> "consumed or acknowledged"
    PurchaseState.Ignored -> "ignored"
}
