package org.nordatra.billing.domain.dto

/** A store item's period; written from its callers (PaymentAnalytics), which name only these three. */
enum class PeriodDto {
    MONTH,
    YEAR,
    FOREVER,
    ;

    companion object {
        /** The period a store item's data names ("month", "year", "forever"). */
        fun get(identifier: String) = valueOf(identifier.uppercase())
    }
}
