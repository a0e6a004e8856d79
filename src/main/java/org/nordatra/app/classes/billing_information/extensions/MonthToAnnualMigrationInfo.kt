/*
 * Remembers, in the "turn_annual" preferences, the paid-till time of the billing period for which
 * the month-to-annual offer was dismissed. A record counts as cancelled only while its paidTill
 * equals that stored value, so a renewed period shows the offer again.
 */
package org.nordatra.app.classes.billing_information.extensions

import org.nordatra.app.utils.FMKPreferencesManager
import org.nordatra.billing.domain.billingInformation.BillingInformation

import ru.hnau.jutils.TimeValue

class MonthToAnnualMigrationInfo {

    companion object : FMKPreferencesManager("turn_annual") {

        fun isCancelled(billingInformation: BillingInformation): Boolean =
            cancelledTill == TimeValue(billingInformation.paidTill)

        fun cancel(billingInformation: BillingInformation) {
            cancelledTill = TimeValue(billingInformation.paidTill)
        }

        private var cancelledTill: TimeValue by newTimeValueProperty("closed")
    }
}
