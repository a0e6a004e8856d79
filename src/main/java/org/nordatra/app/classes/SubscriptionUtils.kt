package org.nordatra.app.classes

import org.koin.java.KoinJavaComponent
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingTypeCategory

/** What the account's subscription is, as the experiments ask it. */
object SubscriptionUtils {

    /** The app is bought, and paid on the site rather than in a store of the phone or through a partner. */
    @JvmStatic
    fun isRestoredOrBoughtOnSite(): Boolean {
        val billing = KoinJavaComponent.get<BillingInteractor>(BillingInteractor::class.java).get()
        return billing.isAppBought && billing.billingType.category == BillingTypeCategory.SITE
    }
}
