/*
 * Checks whether the timestamp stored under the turn_annual category equals the paidTill value of
 * the billing information.
 */
package unnamed

import org.nordatra.billing.domain.billingInformation.BillingInformation

class TurnAnnualStore {
    companion object : PrefsCategory("turn_annual") {
        private val cancelledTill by timestampPreference("closed")

        fun isPaidTillCancelled(billingInformation: BillingInformation) =
            cancelledTill.millis == billingInformation.paidTill
    }
}
