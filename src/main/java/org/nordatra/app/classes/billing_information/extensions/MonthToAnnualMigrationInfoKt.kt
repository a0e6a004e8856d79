package org.nordatra.app.classes.billing_information.extensions

import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType

/**
 * Returns a migration marker only for Google Play monthly subscriptions whose current paid-till
 * period was not dismissed through cancel. Every other record yields null. The returned instance
 * holds no data, so its presence alone is the signal, and the cheap preference check runs first.
 */
fun BillingInformation.getMonthToAnnualMigrationInfo(): MonthToAnnualMigrationInfo? = when {
    MonthToAnnualMigrationInfo.isCancelled(this) -> null
    period != BillingInformationPeriod.MONTH -> null
    billingType != BillingInformationBillingType.GOOGLE_PLAY -> null
    productType != BillingInformationProductType.SUBSCRIPTION -> null
    else -> MonthToAnnualMigrationInfo()
}
