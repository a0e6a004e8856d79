/*
 * Maps every payment option to a billing category: store payments become STORE, while saved card,
 * web pay, browser and SBP payments become SITE.
 */
package unnamed

import org.nordatra.billing.domain.billingInformation.BillingTypeCategory

fun PaymentOption.toBillingTypeCategory(): BillingTypeCategory =
    when (this) {
        is PaymentOption.StorePayment -> BillingTypeCategory.STORE
        is PaymentOption.SavedCardPayment,
        is PaymentOption.WebPayPayment,
        is PaymentOption.BrowserPayment,
        is PaymentOption.SbpPayment -> BillingTypeCategory.SITE
    }
