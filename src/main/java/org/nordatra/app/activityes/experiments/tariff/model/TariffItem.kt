/*
 * Models the three plan tiers and their quota limits for notifications, signals, records and live
 * minutes. Each subclass fills any omitted constructor argument from the companion constants. The
 * tier checks compare the type string, so the reported tier follows the type passed in, not the
 * subclass. Standard's default signal count asks the injected TariffManager at construction time,
 * so Koin must be running before Standard is built with that default.
 */
package org.nordatra.app.activityes.experiments.tariff.model

import org.nordatra.app.activityes.experiments.tariff.TariffManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

sealed class TariffItem(
    val type: String,
    val title: String,
    val notifications: Int,
    val signals: Int,
    val records: Int,
    val liveMinutes: Int
) {
    /**
     * Free(type = "premium") reports isPremium true and isFree false.
     */
    fun isFree(): Boolean {
        return type == FREE_TYPE
    }

    fun isStandard(): Boolean {
        return type == STANDARD_TYPE
    }

    fun isPremium(): Boolean {
        return type == PREMIUM_TYPE
    }

    class Free(
        type: String = FREE_TYPE,
        title: String = FREE_TITLE,
        notifications: Int = FREE_NOTIFICATION,
        signals: Int = FREE_SIGNALS,
        records: Int = FREE_RECORDS,
        liveMinutes: Int = FREE_LIVE_MINUTES,
    ) : TariffItem(
        type,
        title,
        notifications,
        signals,
        records,
        liveMinutes
    )

    class Standard(
        type: String = STANDARD_TYPE,
        title: String = STANDARD_TITLE,
        notifications: Int = STANDARD_NOTIFICATION,
        signals: Int = if (tariffManager.isStandardYearPurchase()) {
            STANDARD_YEAR_SIGNALS
        } else {
            STANDARD_MONTH_SIGNALS
        },
        records: Int = STANDARD_RECORDS,
        liveMinutes: Int = STANDARD_LIVE_MINUTES,
    ) : TariffItem(
        type,
        title,
        notifications,
        signals,
        records,
        liveMinutes
    )

    class Premium(
        type: String = PREMIUM_TYPE,
        title: String = PREMIUM_TITLE,
        notifications: Int = UNLIMITED,
        signals: Int = UNLIMITED,
        records: Int = UNLIMITED,
        liveMinutes: Int = UNLIMITED,
    ) : TariffItem(
        type,
        title,
        notifications,
        signals,
        records,
        liveMinutes
    )

    companion object : KoinComponent {
        // Resolved through Koin on first access, not when the companion loads.
        private val tariffManager: TariffManager by inject()

        const val FREE_TYPE = "free"
        const val STANDARD_TYPE = "standard"
        const val PREMIUM_TYPE = "premium"

        const val FREE_TITLE = "Free"
        const val STANDARD_TITLE = "Standard"
        const val PREMIUM_TITLE = "Premium"

        // Premium stores this value in all four limits.
        const val UNLIMITED = 999

        const val FREE_NOTIFICATION = 1
        const val FREE_SIGNALS = 3
        const val FREE_RECORDS = 3
        const val FREE_LIVE_MINUTES = 5

        const val STANDARD_NOTIFICATION = 2
        const val STANDARD_MONTH_SIGNALS = 10
        const val STANDARD_YEAR_SIGNALS = 120
        const val STANDARD_RECORDS = 15
        const val STANDARD_LIVE_MINUTES = 30
    }
}
