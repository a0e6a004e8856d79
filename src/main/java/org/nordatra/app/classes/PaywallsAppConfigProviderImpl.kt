/*
 * Supplies the paywall module with app values: uid and session number from App, the price group
 * from the failed-screen facade, and a fixed version code, all read on each call.
 */
package org.nordatra.app.classes

import org.nordatra.app.App
import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.paywalls.starter.PaywallsAppConfigProvider

class PaywallsAppConfigProviderImpl(
    private val analyticsFailedScreenFacade: AnalyticsFailedScreenFacade
) : PaywallsAppConfigProvider {
    override fun getUid(): String {
        return App.getUid()
    }

    override fun getSessionNumber(): String {
        return App.sessionNumber.toString()
    }

    override fun getPriceGroup(): String {
        return analyticsFailedScreenFacade.getCurrentPriceGroup()
    }

    /**
     * A constant string, not read from build data.
     */
    override fun getVersionCode(): String {
        return "2005917"
    }

}
