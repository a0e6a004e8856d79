package org.nordatra.app.tariffsData.data

/**
 * Which prices a card shows: the first open's offer, a discount, the regular prices, or an upgrade
 * from the current plan.
 */
enum class TariffPriceType {
    FIRST_OPEN,
    DISCOUNT,
    DEFAULT,
    UPGRADE
}
