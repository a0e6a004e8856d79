package org.nordatra.app.tariffsData.data

/**
 * How a function row is drawn: a plain tick, the gold "plus" row, a locked or starred premium row,
 * the emergency row with or without insurance, and the finger hint.
 */
enum class TariffFunctionType {
    DEFAULT,
    FILLED,
    LOCKED,
    STAR,
    ENABLE_INSURANCE,
    DISABLE_INSURANCE,
    FINGER
}
