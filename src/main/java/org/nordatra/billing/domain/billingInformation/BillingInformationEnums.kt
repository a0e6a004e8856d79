package org.nordatra.billing.domain.billingInformation

/**
 * The enums of a billing status as the backend sends it (billing.getStatus): each is decoded from
 * its key; an unknown key gives UNKNOWN (NONE for the period) and is reported to the logger.
 */
enum class BillingInformationState(val key: Int) {
    UNKNOWN(0),
    ACTIVE(1),
    CLOSED(2),
    CLOSE_DELAYED(3),
    PAUSED(4),
    BLOCKED(5),
    HOLD(6),
    GRACE_PERIOD(7);

    companion object {
        fun fromKey(key: Int?, logger: (message: String) -> Unit): BillingInformationState =
            values().firstOrNull { it.key == key } ?: UNKNOWN.also { logger("Unknown state: $key") }
    }
}

/** Where a payment comes from: a store in the phone, the site, or a partner. */
enum class BillingTypeCategory { STORE, SITE, PARTNER, UNKNOWN }

enum class BillingInformationBillingType(val key: Int, val category: BillingTypeCategory) {
    UNKNOWN(0, BillingTypeCategory.UNKNOWN),
    GOOGLE_PLAY(1, BillingTypeCategory.STORE),
    APPLE_STORE(2, BillingTypeCategory.STORE),
    YANDEX_KASSA(3, BillingTypeCategory.SITE),
    MEGAFON(4, BillingTypeCategory.PARTNER);

    companion object {
        fun fromKey(key: Int?, logger: (message: String) -> Unit): BillingInformationBillingType =
            values().firstOrNull { it.key == key } ?: UNKNOWN.also { logger("Unknown billing type: $key") }
    }
}

/** The keys are the backend's product type ids (the same as the web payment's PaymentProductType). */
enum class BillingInformationProductType(val key: Int) {
    UNKNOWN(0),
    SUBSCRIPTION(1),
    PURCHASE(2),
    SUBSCRIPTION_MINUTES(3),
    PURCHASE_MINUTES(4);

    companion object {
        fun fromKey(key: Int?, logger: (message: String) -> Unit): BillingInformationProductType =
            values().firstOrNull { it.key == key } ?: UNKNOWN.also { logger("Unknown product type: $key") }
    }
}

/** On what ground the access was given. */
enum class BillingInformationBasis(val key: Int) {
    UNKNOWN(0),
    PAYMENT(1),
    TRIAL(2),
    PROMO(3),
    PARTNER(4);

    companion object {
        fun fromKey(key: Int?, logger: (message: String) -> Unit): BillingInformationBasis =
            values().firstOrNull { it.key == key } ?: UNKNOWN.also { logger("Unknown basis: $key") }
    }
}

/** The paid period, sent as its length in days (0: forever). */
enum class BillingInformationPeriod(val days: Int?) {
    NONE(null),
    WEEK(7),
    MONTH(30),
    HALF_YEAR(180),
    YEAR(365),
    FOREVER(0);

    companion object {
        fun fromDays(days: Int?, logger: (message: String) -> Unit): BillingInformationPeriod {
            if (days == null) return NONE
            return when {
                days == 0 -> FOREVER
                days in 1..7 -> WEEK
                days in 28..31 -> MONTH
                days in 180..184 -> HALF_YEAR
                days in 365..366 -> YEAR
                else -> NONE.also { logger("Unknown period: $days") }
            }
        }
    }
}
