package org.nordatra.app.tariffsData.data

/**
 * The height class of a tariff card, from its laid-out height.
 */
enum class TariffCardSize {
    BIG,
    MEDIUM,
    SMALL
}
